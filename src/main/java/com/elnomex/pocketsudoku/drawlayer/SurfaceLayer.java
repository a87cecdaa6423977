package com.elnomex.pocketsudoku.drawlayer;

import android.content.Context;
import android.view.SurfaceView;

import java.util.HashMap;

/**
 * SurfaceView that carries the dataBox it was made with as paramaters, for the DrawAssest
 * animation helpers.
 */
public class SurfaceLayer extends SurfaceView {

	public HashMap<String, Object> paramaters;

	public SurfaceLayer(Context context, HashMap<String, Object> dataBox) {
		super(context);
		this.paramaters = dataBox;
	}
}
