/*
 * Shows the pause and settings screen on a Sudoku parent surface: four stacked action buttons and
 * two checkbox toggles for sound and music. The toggles are saved in the "sudoku" shared
 * preferences. The constructor fills in missing defaults, reads the toggle states and builds both
 * layouts once. onClicked returns the tapped action; the first QUIT may instead open a rating
 * prompt, and a toggle tap flips and saves its state. Attaching, changing z-order and
 * controllerTrigger all redraw the screen.
 */
package com.elnomex.pocketsudoku.game.extralayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.ViewGroup;

import com.elnomex.pocketsudoku.R;
import com.elnomex.pocketsudoku.assest.DrawAssest;
import com.elnomex.pocketsudoku.assest.GameAction;
import com.elnomex.pocketsudoku.assest.TouchRect;
import com.elnomex.pocketsudoku.game.GameLayer;
import com.elnomex.pocketsudoku.game.GameLayerInterface;
import com.elnomex.pocketsudoku.game.Sudoku;

import java.util.ArrayList;
import java.util.Locale;

public class SettingAndPause implements GameLayerInterface {
    private AlertDialog rateAlertDialog;
    /**
     * Unlike Bravo, the color stored here is a color resource id, resolved to ARGB on each draw.
     */
    public ArrayList<TouchRect> buttons = new ArrayList<TouchRect>();
    public ArrayList<TouchRect> media = new ArrayList<TouchRect>();
    /**
     * Starts true and is cleared on the first QUIT tap, so this instance considers the rating
     * prompt at most once.
     */
    private boolean rate = true;

    GameLayer parentLayer;
    boolean sound;
    boolean music;
    SharedPreferences sharedPreferences;

    public SettingAndPause(GameLayer parentLayer) {
        this.parentLayer = parentLayer;
        sharedPreferences = parentLayer.getContext().getSharedPreferences("sudoku", Context.MODE_PRIVATE);
        // Both keys are written only when "sound" is absent, so stored choices are never reset.
        if (!sharedPreferences.contains("sound")) {
            sharedPreferences.edit().putBoolean("sound", true).putBoolean("music", true).commit();
        }
        sound = sharedPreferences.getBoolean("sound", true);
        music = sharedPreferences.getBoolean("music", true);
        // Both layouts depend on the parent's measured size, and the media layout also on
        // Sudoku.unit, so the parent must be measured first.
        addTouchRectButtons();
        addTouchRectMedia();
    }


    public void draw() {

        Canvas c = null;
        try {
            c = parentLayer.getHolder().lockCanvas();
        } catch (Exception e) {
            return;
        }
        if (c != null) {
            c.drawColor(0xffffffff);
            DrawAssest.DrawRect(c, 0xff53bbf4, 0, 0, DrawAssest.appWidth, DrawAssest.offsetGab, 0, 0, Color.argb(0, 0, 0, 0), 0, 255);
            for (TouchRect button : buttons) {
                DrawAssest.DrawRect(c, parentLayer.getResources().getColor(button.color), button.left, button.top,
                        button.width(), button.height(), 9, 9, Color.BLACK, 2, 255);
                DrawAssest.DrawCustomText(c, 0xff000000, button.left, button.top, button.width(), button.height(), button.gameAction.toString().toLowerCase(), parentLayer.getContext());
            }
            for (TouchRect tr : media) {
                // Each toggle's image is drawn at its top-left corner with a fresh Paint on every
                // redraw.
                c.drawBitmap(tr.getImage(), tr.left, tr.top, new Paint());
                // The label starts 10 pixels to the right of the box and is drawn in white with a
                // stroke of 5.
                DrawAssest.DrawCustomTextWithStrock(c, 0xffffffff, 5, tr.left + tr.width() + 10, tr.top, tr.width() + 15, tr.height() + 15, tr.gameAction.toString().toLowerCase(), parentLayer.getContext(), false);
            }
            parentLayer.getHolder().unlockCanvasAndPost(c);
        }
    }

    @Override
    public void attachToParent(ViewGroup main, boolean attach) {
        parentLayer.attachToParent(main, attach);
        waitAndDraw();
    }

    // Waits up to about a second for the surface to become valid before drawing.
    private void waitAndDraw() {
        if (!parentLayer.getHolder().getSurface().isValid()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Same bounded poll as Bravo: 100 tries of 10 ms, then draw regardless.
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


    @Override
    public GameAction onClicked(float x, float y) {
        for (TouchRect t : buttons) {
            if (t.contains(x, y)) {
                // The first QUIT of a pause screen asks for a rating; a shown prompt takes the tap.
                if (t.gameAction == GameAction.QUIT && rate) {
                    rate = false;
                    // When the prompt appears, null is returned and the app does not quit; because
                    // rate is now false, the next QUIT tap returns QUIT.
                    if (showRating()) return null;
                }
                return t.gameAction;
            }
        }
        for (TouchRect tr : media) {
            if (tr.contains(x, y)) {
                // The key is the lower-cased enum name, so SOUND maps to "sound", matching the
                // keys read in the constructor; Locale.ROOT keeps that mapping the same in every
                // device language.
                tr.setChecked(!tr.getChecked());
                sharedPreferences.edit().putBoolean(tr.gameAction.toString().toLowerCase(Locale.ROOT), tr.getChecked()).commit();
                // Returns SOUND or MUSIC so the caller can apply the new state.
                return tr.gameAction;
            }
        }
        return null;
    }


    private boolean showRating() {
        // A missing key reads as 0, so the prompt shows. The "No, thanks" -1 and the "Rate app" 20
        // both fall outside 0 to 19 and suppress it.
        int rateValue = sharedPreferences.getInt("rate", 0);
        if (rateValue > -1 && rateValue < 20) {
            buildRateDialoge();
            rateAlertDialog.show();
            return true;
        }
        return false;
    }

    private void buildRateDialoge() {
        if (rateAlertDialog != null) {
            return;
        }
        AlertDialog.Builder rateAlertDialogBuilder = new AlertDialog.Builder(parentLayer.getContext());
        rateAlertDialogBuilder.setMessage("Having Fun? Rate this app Please.\n Thank you!")
                .setPositiveButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        parentLayer.getContext().getSharedPreferences("sudoku", Context.MODE_PRIVATE).edit().putInt("rate", -1).commit();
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
                        parentLayer.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + parentLayer.getContext().getPackageName())));
                        parentLayer.getContext().getSharedPreferences("sudoku", Context.MODE_PRIVATE).edit().putInt("rate", 20).commit();

                    }
                });
        rateAlertDialog = rateAlertDialogBuilder.create();

    }

    @Override
    public void controllerTrigger(Object isGameRunning) {
        draw();
    }

    @Override
    public void setZOrderOnTop(boolean onTop) {
        parentLayer.setZOrderOnTop(onTop);
        waitAndDraw();
    }

    private void addTouchRectButtons() {
        // Guards against adding the buttons twice.
        if (buttons.size() > 0) {
            return;
        }
        float width = DrawAssest.denisty * 100;
        float height = 40 * DrawAssest.denisty;
        int w = parentLayer.getMeasuredWidth();
        int h = parentLayer.getMeasuredHeight();
        // With w=1080, h=1920 and density 3, each button is 300×120, offsetX=540-150=390, and
        // offsetY=960-60+3×offsetGab.
        float offsetX = w / 2 - width / 2;
        float offsetY = h / 2 - height / 2 + DrawAssest.offsetGab * 3;
        // Each upper button is widened by 10, 20 or 40 percent and shifted left by half the extra,
        // so it stays centered; RESUME becomes 330 wide at x=375.
        buttons.add(new TouchRect(offsetX - width * 0.1f / 2, offsetY - height - 30, width * 1.1f, height, GameAction.RESUME, R.color.green));
        buttons.add(new TouchRect(offsetX - width * 0.2f / 2, offsetY, width * 1.2f, height, GameAction.RESTART, R.color.yellow));
        buttons.add(new TouchRect(offsetX - width * 0.4f / 2, offsetY + height + 30, width * 1.4f, height, GameAction.NEWGAME, R.color.blue));

        // Rows are spaced by height plus 30 pixels, so QUIT sits two rows below RESTART at its
        // base width.
        buttons.add(new TouchRect(offsetX, offsetY + 2 * height + 60, width, height, GameAction.QUIT, R.color.purple));

    }

    private void addTouchRectMedia() {
        // Needs the parent to be a Sudoku for this cast.
        float unit = ((Sudoku) parentLayer).unit;
        {
            float width = 0.9f * unit;
            float height = 0.9f * unit;
            float left = 2 * unit;
            float top = 2 * unit;
            // Each toggle is a square of 0.9 unit at x = 2 units, at y = 2 units for sound and 3.5
            // units for music, and starts from the saved state.
            TouchRect tr = new TouchRect(left, top, width, height, GameAction.SOUND, "img/check1.png", "img/check2.png", null, sound);
            media.add(tr);
        }
        {
            float width = 0.9f * unit;
            float height = 0.9f * unit;
            float left = 2 * unit;
            float top = 3.5f * unit;
            TouchRect tr = new TouchRect(left, top, width, height, GameAction.MUSIC, "img/check1.png", "img/check2.png", null, music);
            media.add(tr);
        }

        for (TouchRect tr : media) {
            // Images load only after both toggles are built.
            tr.loadImages(parentLayer.getContext());
        }
    }
}
