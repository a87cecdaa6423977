/*
 * A tappable rectangle holding the GameAction it reports. The constructor picks one of three
 * forms: a colored button, an image button, or a checkbox with two images. The x, y, width and
 * height arguments become the left, top, right and bottom edges. The images stay null until
 * loadImages decodes them from assets, scaled to the rectangle. After that, getImage returns the
 * second image only for a checked checkbox.
 */
package com.elnomex.pocketsudoku.assest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import java.io.IOException;

@SuppressLint("ParcelCreator")
public class TouchRect extends RectF {
	ControlType controlType=ControlType.BUTTON;
	public GameAction gameAction;
	public int color;
	String imagePath1;
	String imagePath2;
	String text;
	int strockColor;
	Bitmap image1;
	Bitmap image2;
	boolean checked = false;
	public TouchRect(float x, float y, float width, float height,
			GameAction gameAction, int color) {
		super(x, y, x + width, y + height);
		this.gameAction = gameAction;
		this.color = color;
	}
	public TouchRect(float x, float y, float width, float height,
			GameAction gameAction, String imagePath1) {
		super(x, y, x + width, y + height);
		this.gameAction = gameAction;
		this.imagePath1 = imagePath1;
		controlType=ControlType.IMAGEBUTTON;
	}
	public TouchRect(float x, float y, float width, float height,
			GameAction gameAction, String imagePath1,String imagePath2,String text,boolean default_isChecked) {
		super(x, y, x + width, y + height);
		this.gameAction = gameAction;
		this.imagePath1 = imagePath1;
		this.imagePath2 = imagePath2;
		this.checked =default_isChecked ;
		this.text=text;
		
		controlType=ControlType.CHECK;
	}
	/**
	 * With no label it falls back to the action's enum name, for example PAUSE.
	 */
	public String getText(){
		if(text==null)
			return gameAction.toString();
		else 
			return text;
	}
	public Bitmap getImage(){
		if(controlType==ControlType.CHECK){
			if(checked)
				return image2;
			else
				return image1;
		}
		else{
			return image1;
		}
		
	}
	public void setChecked(boolean state){
		checked=state;
	}
/**
 * Does nothing for a plain button. A failed asset read is only logged, and the image fields keep
 * their previous values.
 */
public void loadImages(Context context){
	  if(controlType==ControlType.BUTTON)
		  return;
	try {
		image1 = Bitmap.createScaledBitmap(DrawAssest.decodeAsset(context, imagePath1),(int)width(), (int)height(), false);
	      if(controlType==ControlType.CHECK)
	    	  image2 = Bitmap.createScaledBitmap(DrawAssest.decodeAsset(context, imagePath2),(int)width(), (int)height(), false);
	} catch (IOException e) {
		e.printStackTrace();
	}
}
public boolean getChecked(){
	return checked;
}
	 
}
