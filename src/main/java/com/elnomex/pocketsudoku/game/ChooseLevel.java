/*
 * Shows three stacked level buttons, each with its level name and best time. The time is read from
 * the "sudoku" preferences under the level name in lower case plus "time". A tap maps to the
 * GameAction of the button that holds the point, or null. When its surface comes up, the chooser
 * draws itself and then asks the controller to re-raise its cached layers.
 */
package com.elnomex.pocketsudoku.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import com.elnomex.pocketsudoku.Choose;
import com.elnomex.pocketsudoku.R;
import com.elnomex.pocketsudoku.assest.DrawAssest;
import com.elnomex.pocketsudoku.assest.GameAction;
import com.elnomex.pocketsudoku.assest.TouchRect;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Level chooser: one button per level, each with the level's best time from the "sudoku"
 * preferences.
 */
public class ChooseLevel extends GameLayer {

    ArrayList<TouchRect> levels = new ArrayList<TouchRect>();

    public ChooseLevel(Context context, boolean isMusicOn, HashMap<String, Object> dataBox) {
        super(context, isMusicOn, dataBox);
        // Laid out from the app size, since the frame may not be measured yet.
        float width = 200 * DrawAssest.denisty;
        float height = 60 * DrawAssest.denisty;
        // The buttons are 200 x 60 dp and centred. At density 1 on a 320 px wide app, offsetX is
        // 160 - 100 = 60.
        float offsetX = DrawAssest.appWidth / 2 - width / 2;
        float offsetY = DrawAssest.getGameFrameHeight(context) / 2 - height / 2;
        // MEDIUM sits on the frame's centre line, with EASY above it and HARD below it. The 30 px
        // gaps are not scaled by density.
        levels.add(new TouchRect(offsetX, offsetY - height - 30, width, height, GameAction.EASY, R.color.green));
        levels.add(new TouchRect(offsetX, offsetY, width, height, GameAction.MEDIUM, R.color.yellow));
        levels.add(new TouchRect(offsetX, offsetY + height + 30, width, height, GameAction.HARD, R.color.purple));
    }

    @Override
    public void draw() {
        Canvas c = getHolder().lockCanvas();
        if (c != null) {
            SharedPreferences sp = getContext().getSharedPreferences("sudoku", Context.MODE_PRIVATE);
            c.drawColor(getResources().getColor(R.color.chooser_background));
            // This draws a strip offsetGab high across the top of the frame.
            DrawAssest.DrawRect(c, 0xff53bbf4, 0, 0, DrawAssest.appWidth, DrawAssest.offsetGab, 0, 0, Color.argb(0, 0, 0, 0), 0, 255);
            for (TouchRect level : levels) {
                DrawAssest.DrawRect(c, getResources().getColor(level.color), level.left, level.top,
                        level.width(), level.height(), 9, 9, Color.BLACK, 2, 255);
                // The level name fills the upper half of the button and its best time the lower.
                float half = level.height() / 2;
                // For EASY the key is "easytime". A level that was never finished reads 0.
                String time = DrawAssest.getTimeString(sp.getInt(level.gameAction.toString().toLowerCase() + "time", 0));
                DrawAssest.DrawCustomText(c, 0xff000000, level.left, level.top + 4, level.width(), half, level.gameAction.toString(), getContext());
                DrawAssest.DrawCustomText(c, 0xff000000, level.left, level.top + half, level.width(), half, time, getContext());
            }
            // This is posted only when lockCanvas gave a canvas; a null canvas skips the whole
            // frame.
            getHolder().unlockCanvasAndPost(c);
        }
    }

    /** Raises whichever cached layer is on top, so Bravo comes back over the chooser. */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The chooser is drawn first, so it shows even when no other layer is raised above it.
        super.surfaceCreated(holder);
        ((Choose) mainActivity).gameController.layerProcess();
    }

    @Override
    public GameAction onClicked(float x, float y) {
        for (TouchRect level : levels) {
            // The buttons don't overlap, so at most one matches.
            if (level.contains(x, y)) {
                return level.gameAction;
            }
        }
        // A tap between or outside the buttons returns null, and the screen does not change.
        return null;
    }

    /**
     * The chooser takes no input from the controller.
     */
    @Override
    public void controllerTrigger(Object object) {
    }
}
