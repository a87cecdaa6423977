package com.elnomex.pocketsudoku.game;

import android.view.ViewGroup;

import com.elnomex.pocketsudoku.assest.GameAction;

/**
 * What GameController calls on each layer it caches per GameStatus.
 */
public interface GameLayerInterface {

	void setZOrderOnTop(boolean onTop);

	void attachToParent(ViewGroup main, boolean attach);

	GameAction onClicked(float x, float y);

	void controllerTrigger(Object object);
}
