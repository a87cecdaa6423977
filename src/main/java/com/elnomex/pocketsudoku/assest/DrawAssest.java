/*
 * Static drawing helpers shared by the game's layers: boxed text, rounded rectangles, ovals and
 * circles, a font loaded once from assets, and two routines that draw straight onto a
 * SurfaceLayer's holder. Each shape helper builds a new Paint on every call and draws the fill
 * first and then the stroke, so the outline sits on top. The static fields hold the app dimensions
 * and the cached font, and getGameFrameHeight falls back to appHeight.
 */
package com.elnomex.pocketsudoku.assest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.elnomex.pocketsudoku.Choose;
import com.elnomex.pocketsudoku.drawlayer.SurfaceLayer;

import java.io.IOException;
import java.io.InputStream;

public class DrawAssest {
	public static int appWidth,appHeight;
	public static Typeface myfont;
	public static float denisty;
	public static float offsetGab;
	
	/**
	 * Text size is 60% of the box height and the baseline sits 70% of the way down, so a 50-high
	 * box at y=100 gets 30-pixel text on a baseline at 135. The x passed is always the box's
	 * middle, so with isCenter false the text starts at the middle instead of centering on it.
	 */
	public static void DrawCustomText(Canvas canvas, int color,
			float rectPosx, float rectPosy, float rectwidth, float rectheight,
			String text, Context context, boolean... params) {
		boolean isCenter = true;
		if (params.length > 0)
			isCenter = params[0];
		Paint textPaint = new Paint();
		textPaint.setColor(color);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(getFont(context));
		textPaint.setTextSize(0);
		textPaint.setTextSize((float) (0.6*rectheight));
		if (isCenter)
			textPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, rectPosx + rectwidth / 2, (float) (rectPosy + (rectheight) * 0.7), textPaint);

	}
	/**
	 * Draws the text twice with one Paint: first as a black stroke of strockWidth, then filled in
	 * the given color on top, which gives an outlined glyph sized and placed as in DrawCustomText.
	 */
	public static void DrawCustomTextWithStrock(Canvas canvas, int color,int strockWidth,
			float rectPosx, float rectPosy, float rectwidth, float rectheight,
			String text, Context context, boolean... params) {
		boolean isCenter = true;
		if (params.length > 0)
			isCenter = params[0];
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(getFont(context));
		textPaint.setTextSize(0);
		textPaint.setTextSize((float) (0.6*rectheight));
		if (isCenter)
			textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setStrokeWidth(strockWidth);
		textPaint.setColor(Color.BLACK);
		canvas.drawText(text, rectPosx + rectwidth / 2, (float) (rectPosy + (rectheight) * 0.7), textPaint);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(color);
		canvas.drawText(text, rectPosx + rectwidth / 2, (float) (rectPosy + (rectheight) * 0.7), textPaint);

	}
	/**
	 * Passes rectwidth as both width and height, so the text fits a square cell: a 40-wide cell
	 * gets 24-pixel white text outlined in black.
	 */
	public static void DrawBoardText(Canvas canvas,float rectPosX,float rectPosY,float rectwidth,int borderWidth,String text,Context context){
		DrawCustomTextWithStrock(canvas, Color.WHITE, borderWidth, rectPosX, rectPosY, rectwidth,  rectwidth, text, context);
		
	}
	/**
	 * The first call creates the Typeface from assets and caches it, and later calls return it
	 * without using the context.
	 */
	public static Typeface getFont(Context context) {
		if (myfont == null)
			myfont = Typeface.createFromAsset(context.getAssets(),
					"fonts/comic.ttf");

		return myfont;
	}

	/**
	 * Decodes a bitmap from the app's assets and closes the asset's stream.
	 */
	public static Bitmap decodeAsset(Context context, String path) throws IOException {
		try (InputStream stream = context.getAssets().open(path)) {
			return BitmapFactory.decodeStream(stream);
		}
	}

	/**
	 * Alpha is set again after each setColor, because setColor replaces the alpha with the color's
	 * own.
	 */
	public static void DrawRect(Canvas canvas, int color, float rectPosx,
			float rectPosy, float rectwidth, float rectheight, float cornerRadiusX,
			float cornerRadiusY, int strockColor, float storckwidth, int alpha) {
		Paint pt = new Paint();
		pt.setAntiAlias(true);
		pt.setStyle(Paint.Style.FILL);
		pt.setColor(color);
		pt.setAlpha(alpha);
		RectF rect = new RectF(rectPosx, rectPosy, rectPosx + rectwidth,
				rectPosy + rectheight);
		canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, pt);
		pt.setStyle(Paint.Style.STROKE);
		pt.setColor(strockColor);
		pt.setAlpha(alpha);		
		pt.setStrokeWidth(storckwidth);
		canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, pt);
	}

	public static void DrawOval(Canvas canvas, int color, float cx, float cy,
			float ovalWidth, float ovalHeight, int strockColor, float storckwidth,
			int alpha) {

		Paint pt = new Paint();
		pt.setAntiAlias(true);
		pt.setStyle(Paint.Style.FILL);
		pt.setColor(color);
		pt.setAlpha(alpha);
		// The oval is centred on (cx, cy); DrawCircle passes radius*2 as both sizes.
		RectF rect = new RectF(cx - ovalWidth / 2, cy - ovalHeight / 2, cx
				+ ovalWidth / 2, cy + ovalHeight / 2);
		canvas.drawOval(rect, pt);
		pt.setStyle(Paint.Style.STROKE);
		pt.setColor(strockColor);
		pt.setAlpha(alpha);
		pt.setStrokeWidth(storckwidth);
		canvas.drawOval(rect, pt);

	}

	public static void DrawCircle(Canvas canvas, int color, float cx, float cy,
			float radius, int strockColor, float storckwidth, int alpha) {
		DrawOval(canvas, color, cx, cy, radius * 2, radius * 2, strockColor,
				storckwidth, alpha);
	}

	/**
	 * Fill and stroke share one color, at full opacity, with stroke width 0, which Android draws
	 * as a hairline.
	 */
	public static void DrawSimpleCircle(Canvas canvas, Point center,
			float radius, int color) {
		DrawOval(canvas, color, center.x, center.y, 2 * radius, 2 * radius,
				color, 0, 255);
	}

	/**
	 * Draws one frame of a moving green circle at the stored position, then stores the next one.
	 * The parameter map must hold Integers under centerx, centery and reverse. A reverse of 0
	 * becomes 1, and its sign flips once x leaves 0..width. x and y both move 10 pixels in the
	 * same direction, so x=95 with reverse 1 becomes 105.
	 */
	public static void Draw_i1(SurfaceLayer layer) {
		Canvas canvas = layer.getHolder().lockCanvas();
        if (canvas != null){    
        	int centerX=(Integer)layer.paramaters.get("centerx");
        	int centerY=(Integer)layer.paramaters.get("centery");
        	int reverse=(Integer)layer.paramaters.get("reverse");
        	
        	if(reverse==0){
        	 layer.paramaters.put("reverse", 1);
        	 reverse=1;
        	}
        	
        	// bounce back when the circle leaves the layer horizontally
        	if(centerX>layer.getWidth()||centerX<0){
        		reverse=-1*reverse;
        		layer.paramaters.put("reverse", reverse);
        	}
        	
        	// CLEAR mode wipes every pixel to transparent whatever the color argument, so no
        	// earlier frame stays behind the circle.
        	canvas.drawColor(Color.argb(0, 255, 255, 255),PorterDuff.Mode.CLEAR);
        	layer.paramaters.put("centerx", centerX+10*reverse);
        	layer.paramaters.put("centery", centerY+10*reverse);
        	DrawSimpleCircle(canvas, new Point(centerX,centerY), 100, Color.GREEN);
        	layer.getHolder().unlockCanvasAndPost(canvas);
        }
	}

	public static void Draw_i2(SurfaceLayer layer) {
		Canvas canvas = layer.getHolder().lockCanvas();
		if (canvas != null) {
			DrawRect(canvas, Color.BLUE, 100, 100, 100, 100, 7, 7, Color.BLACK, 10, 255);
			layer.getHolder().unlockCanvasAndPost(canvas);
		}
	}
	/**
	 * The context must be the Choose activity. The frame height is 0 before it is measured, and
	 * appHeight is used then.
	 */
	public static float getGameFrameHeight(Context context){
		float height=((Choose)context).gameController.getGameHeight();
		return (height==0?appHeight:height);
	}
	/**
	 * Zero gives "-". Seconds always appear, and the larger units come in from the top: 3725 gives
	 * "1 h:2 m:5 s", 3605 gives "1 h:0 m:5 s" and 65 gives "1 m:5 s".
	 */
	public static String getTimeString(int timeInSecond) {
		if (timeInSecond == 0)
			return "-";
		int minutes = timeInSecond / 60;
		int hours = minutes / 60;
		timeInSecond = timeInSecond % 60;
		minutes = minutes % 60;
		String time = timeInSecond+" s";
		if (hours > 0)
			time = hours + " h:" + minutes + " m:" + time;
		else if (minutes > 0)
			time = minutes + " m:" + time;
		return time;
	}

	
	
}
