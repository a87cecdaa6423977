package com.elnomex.pocketsudoku.game;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.elnomex.pocketsudoku.R;
import com.elnomex.pocketsudoku.assest.Play;
import com.elnomex.pocketsudoku.drawlayer.SurfaceLayer;
import com.elnomex.pocketsudoku.rocket.RocketCapsul;

import java.util.HashMap;

/**
 * A full-frame layer of the game. It draws itself when its surface is created and when it is
 * raised; start() redraws it from a Play loop until stop().
 */
public abstract class GameLayer extends SurfaceLayer implements GameLayerInterface, SurfaceHolder.Callback, Parcelable {

    Context mainActivity;

    private Play play;

    public GameLayer(Context context, boolean isMusicOn, HashMap<String, Object> dataBox) {
        super(context, dataBox);
        this.mainActivity = context;
        getHolder().addCallback(this);
    }

    public abstract void draw();

    /**
     * The loop runs on a background thread; each frame is drawn on the UI thread, since a draw
     * can end the game and switch screens.
     */
    public void start() {
        play = new Play();
        play.execute((RocketCapsul) () -> post(this::draw));
    }

    public void stop() {
        if (play != null) play.stop();
    }

    @Override
    public void attachToParent(ViewGroup main, boolean attach) {
        if (!attach) {
            main.removeView(this);
        } else if (getParent() != main) {
            main.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setZOrderOnTop(boolean onTop) {
        super.setZOrderOnTop(onTop);
        draw();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        draw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void drawAdsBlockScreen() {
        Canvas canvas;
        try{
            canvas = getHolder().lockCanvas();
        }catch (Exception e){
            return;
        }

        if (canvas != null) {
            try{
                // Failures while filling or posting are ignored; the frame is simply lost.
                canvas.drawColor(getResources().getColor(R.color.loadScreen_background));
                getHolder().unlockCanvasAndPost(canvas);
            }catch (Exception e){

            }

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
