/*
 * Shows the end-of-level screen on a parent GameLayer's drawing surface: a random praise word, the
 * finish time, a Share button and Return/Quit buttons. The constructor fixes the praise word, lays
 * out every rectangle from the parent's measured size, and may show a rating prompt.
 * attachToParent and setZOrderOnTop pass through to the parent and then redraw through
 * waitAndDraw, which draws once the surface is valid. onClicked turns taps into a GameAction for
 * the caller, or starts a share chooser.
 */
package com.elnomex.pocketsudoku.game.extralayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.ViewGroup;

import com.elnomex.pocketsudoku.assest.DrawAssest;
import com.elnomex.pocketsudoku.assest.GameAction;
import com.elnomex.pocketsudoku.assest.TouchRect;
import com.elnomex.pocketsudoku.game.ChooseLevel;
import com.elnomex.pocketsudoku.game.GameLayer;
import com.elnomex.pocketsudoku.game.GameLayerInterface;

import java.util.ArrayList;
import java.util.Random;

public class Bravo implements GameLayerInterface {
    private AlertDialog rateAlertDialog;
    /**
     * Holds exactly two buttons: EXITBRAVO at the bottom left and QUIT at the bottom right, each
     * with a literal ARGB color.
     */
    ArrayList<TouchRect> bravoButtons = new ArrayList<TouchRect>();
    /**
     * Chooses the heading above the time: "NEW Top time !" when true, otherwise "Score Time".
     */
    boolean newTopTime = false;
    RectF textRectangle;
    private RectF timeRectangle;
    boolean rate = false;
    private RectF shareRect;
    private String[] happyWords = {"Bravo", "Excellent", "Fantastic", "Wow", "Super", "Incredible", "Outstanding",
            "Great", "Neat", "Well Done", "Remarkable", "SuperStar", "Nice Work", "Beautiful", "Smart", "Good Job",
            "You Did It", "Dynamite", "Winner", "Remarkable", "Spectacular", "Wonderful", "Hurray", "Bingo",
            "Magnificent", "Marvelous", "Terrific", "Whoohoo", "Phenomenal", "Creative", "High Five", "New Skill",
            "Awesome", "Cool", "Fabulous"};
    String happyWord="Bravo";

    GameLayer parentLayer;
    /**
     * Used only through DrawAssest.getTimeString, both on screen and in the shared text.
     */
    int lastGameTime;
    GameAction finishGameLevel;

    public Bravo(GameLayerInterface landingLayer, int lastGameTime, GameAction finishGameLevel, boolean isNewTopTime, boolean showRating) {
        // nextInt(length) returns 0 to length-1, so the index is always in range; the word is
        // fixed for this instance, so every redraw shows the same one.
        this.happyWord=happyWords[new Random().nextInt(happyWords.length)];
        // The caller must pass a GameLayer, otherwise this cast throws ClassCastException.
        this.parentLayer = (GameLayer) landingLayer;
        this.lastGameTime = lastGameTime;
        this.newTopTime = isNewTopTime;
        this.finishGameLevel = finishGameLevel;
        this.rate = showRating;
        intialize();
        // The rate prompt is shown once, as the finish screen is made on the UI thread.
        if (rate) {
            buildRateDialoge();
            rateAlertDialog.show();
        }
    }

    /**
     * Layout is computed once, from the parent's size at construction time, so the parent must
     * already be measured; a size of 0 puts the shapes at or beyond the top-left corner.
     */
    private void intialize() {
        float width = 100 * DrawAssest.denisty;
        float height = 40 * DrawAssest.denisty;
        // The 30-pixel margins are raw pixels while the sizes scale with density; with density 2
        // and height 1000 each button is 200×80 and its top sits at 1000-30-80=890.
        bravoButtons.add(new TouchRect(30, parentLayer.getMeasuredHeight() - 30 - height, width, height, GameAction.EXITBRAVO, 0xff31ff31));
        bravoButtons.add(new TouchRect(parentLayer.getMeasuredWidth() - 30 - width, parentLayer.getMeasuredHeight() - 30 - height, width, height, GameAction.QUIT, 0xffff797b));

        float textwidth = 200 * DrawAssest.denisty;
        float textheight = 80 * DrawAssest.denisty;

        // getMeasuredWidth() / 2 is integer division, so a width of 1081 gives 540 before the
        // float half-width is subtracted.
        float textX = parentLayer.getMeasuredWidth() / 2 - textwidth / 2;
        float textY = parentLayer.getMeasuredHeight() / 3 - textheight / 2;
        this.textRectangle = new RectF(textX, textY, textX + textwidth, textY + textheight);

        float timeHeight = 40 * DrawAssest.denisty;
        float timeX = parentLayer.getMeasuredWidth() / 2 - textwidth / 2;
        // Time heading and time value are drawn as two stacked rows of timeHeight, starting at
        // half the screen height.
        float timeY = parentLayer.getMeasuredHeight() / 2;
        this.timeRectangle = new RectF(timeX, timeY, timeX + textwidth, timeY + timeHeight);

        float shareWidth = 100 * DrawAssest.denisty;
        float shareHeight = 40 * DrawAssest.denisty;
        float shareX = parentLayer.getMeasuredWidth() / 2 - shareWidth / 2;
        // Because shareHeight equals timeHeight, adding two heights clears both time rows; with
        // density 2 and height 1000, the rows end at 660 and Share starts at 670.
        float shareY = timeY + shareHeight * 2 + 10;
        shareRect = new RectF(shareX, shareY, shareX + shareWidth, shareY + shareHeight);
    }

    // Waits up to about a second for the surface to become valid before drawing.
    private void waitAndDraw() {
        // When the surface is already valid, the draw runs at once on the calling thread.
        if (!parentLayer.getHolder().getSurface().isValid()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Polls 100 times at 10 ms, then draws even if the surface never became valid;
                    // draw then does nothing when it gets no canvas.
                    for (int i = 0; (i < 100 && !parentLayer.getHolder().getSurface().isValid()); i++) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    draw();
                }
            }).start();
        } else {
            draw();
        }
    }

    /**
     * Returns without drawing if lockCanvas throws or gives null; it unlocks and posts only a
     * canvas it actually locked.
     */
    public void draw() {
        Canvas c = null;
        try {
            c = parentLayer.getHolder().lockCanvas();
        } catch (Exception e) {
            return;
        }
        if (c != null) {
            c.drawColor(0xffff9831);

            // Full-width top band of height offsetGab, drawn with a fully transparent, zero-width
            // border.
            DrawAssest.DrawRect(c, 0xff53bbf4, 0, 0, DrawAssest.appWidth, DrawAssest.offsetGab, 0, 0, Color.argb(0,0,0,0), 0, 255);

            // Each text is painted twice, first in dark grey offset by 3 pixels and then in color
            // on top, so the grey shows as a shadow; reversing the order would hide the main text.
            DrawAssest.DrawCustomText(c, 0xff444444, textRectangle.left + 3, textRectangle.top + 3, textRectangle.width(), textRectangle.height(), happyWord + " !", parentLayer.getContext());
            DrawAssest.DrawCustomText(c, 0xff00ff00, textRectangle.left, textRectangle.top, textRectangle.width(), textRectangle.height(), happyWord + " !", parentLayer.getContext());
            String stringTime = DrawAssest.getTimeString(lastGameTime);
           String timeText = "Score Time";
            if (newTopTime) {
                timeText = "NEW Top time !";
            }
            DrawAssest.DrawCustomText(c, 0xff444444, timeRectangle.left + 3, timeRectangle.top + 3, timeRectangle.width(), timeRectangle.height(), timeText, parentLayer.getContext());
            // The time value row sits directly under the heading row, using the same width and
            // height.
            DrawAssest.DrawCustomText(c, 0xff444444, timeRectangle.left + 3, timeRectangle.top + timeRectangle.height() + 3, timeRectangle.width(), timeRectangle.height(), stringTime, parentLayer.getContext());

            DrawAssest.DrawCustomText(c, 0xffffffff, timeRectangle.left, timeRectangle.top, timeRectangle.width(), timeRectangle.height(), timeText, parentLayer.getContext());
            DrawAssest.DrawCustomText(c, 0xffffffff, timeRectangle.left, timeRectangle.top + timeRectangle.height(), timeRectangle.width(), timeRectangle.height(), stringTime, parentLayer.getContext());

            DrawAssest.DrawRect(c, 0xff4b87c8, shareRect.left, shareRect.top,
                    shareRect.width(), shareRect.height(), 9, 9, Color.BLACK, 2, 255);
            DrawAssest.DrawCustomText(c, 0xffffffff, shareRect.left, shareRect.top, shareRect.width(), shareRect.height(), "Share", parentLayer.getContext());


            for (TouchRect button : bravoButtons) {
                DrawAssest.DrawRect(c, button.color, button.left, button.top,
                        button.width(), button.height(), 9, 9, Color.BLACK, 2, 255);
                // Labels come from the enum name in lower case, so QUIT reads "quit"; EXITBRAVO is
                // relabeled "return".
                String name = button.gameAction.toString().toLowerCase();
                if (button.gameAction == GameAction.EXITBRAVO) name = "return";
                DrawAssest.DrawCustomText(c, 0xff000000, button.left, button.top, button.width(), button.height(), name, parentLayer.getContext());
            }
            parentLayer.getHolder().unlockCanvasAndPost(c);
        }
    }

    @Override
    public void attachToParent(ViewGroup main, boolean attach) {
        parentLayer.attachToParent(main, attach);
        waitAndDraw();
    }

    @Override
    public void controllerTrigger(Object whichButton) {
    }

    @Override
    public GameAction onClicked(float x, float y) {
        // The buttons are tested before Share, and the first hit returns its action. A Share tap
        // or a miss returns null, so the caller receives no action.
        for (TouchRect t : bravoButtons) {
            if (t.contains(x, y)) {
                if (t.gameAction == GameAction.EXITBRAVO) {
                    ((ChooseLevel) parentLayer).drawAdsBlockScreen();
                }
                return t.gameAction;
            }
        }

        if (shareRect.contains(x, y)) {
            shareLastResult();
        }
        return null;

    }

    /**
     * The dialog is built once and cached. Its buttons write the "rate" preference: "No, thanks"
     * and "Rate app" store 20, "Later" stores 0. SettingAndPause.showRating prompts only for
     * values 0 to 19, so 20 stops its prompt and 0 keeps it.
     */
    private void buildRateDialoge() {
        if (rateAlertDialog != null) {
            return;
        }
        AlertDialog.Builder rateAlertDialogBuilder = new AlertDialog.Builder(parentLayer.getContext());
        rateAlertDialogBuilder.setMessage("Having Fun? Rate this app Please.\n Thank you!")
                .setPositiveButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        parentLayer.getContext().getSharedPreferences("sudoku", Context.MODE_PRIVATE).edit().putInt("rate", 20).commit();
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        parentLayer.getContext().getSharedPreferences("sudoku", Context.MODE_PRIVATE).edit().putInt("rate", 0).commit();
                    }
                }).setNegativeButton("Rate app", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's store page through the market scheme with this package
                        // name, then records 20 so the prompt is not repeated.
                        parentLayer.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + parentLayer.getContext().getPackageName())));
                        parentLayer.getContext().getSharedPreferences("sudoku", Context.MODE_PRIVATE).edit().putInt("rate", 20).commit();
                    }
                });
        rateAlertDialog = rateAlertDialogBuilder.create();

    }

    private void shareLastResult() {
        // Built from the level enum's toString and the formatted time, then followed by the app's
        // store link.
        String finishLevelString = "My Score Time : Level " + finishGameLevel.toString() + " in " + DrawAssest.getTimeString(lastGameTime);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT,
                finishLevelString + " Sudoku . A #free Sudoku game for #android   " + "https://play.google.com/store/apps/details?id=" + parentLayer.getContext().getPackageName());
        // The chooser lets the user pick which app receives the text.
        parentLayer.getContext().startActivity(Intent.createChooser(share, "Share using"));
    }

    @Override
    public void setZOrderOnTop(boolean onTop) {
        parentLayer.setZOrderOnTop(onTop);
        waitAndDraw();
    }
}
