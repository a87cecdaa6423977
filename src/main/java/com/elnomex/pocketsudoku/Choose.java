/*
 * Records the display size and density in DrawAssest's static fields before building the
 * GameController. Later layers lay themselves out from those fields. It then routes the game
 * frame's touches to the controller and lets the controller set up its screens from any saved
 * state. When the activity is saved, the controller adds its own data to the bundle that onCreate
 * hands back on recreation.
 */
package com.elnomex.pocketsudoku;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.elnomex.pocketsudoku.assest.DrawAssest;
import com.elnomex.pocketsudoku.controller.GameController;
import com.elnomex.pocketsudoku.touchassest.TouchLayout;
import com.weltafen.evrobex.sdk.ads.InterstitialAd;

/**
 * The app's only activity: it holds the game frame and hands its taps to the GameController.
 */
public class Choose extends Activity {

    public GameController gameController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Set before intialize, since ChooseLevel's constructor reads appWidth and denisty.
        DrawAssest.appWidth = metrics.widthPixels;
        DrawAssest.appHeight = metrics.heightPixels;
        DrawAssest.denisty = metrics.density;
        // The gap is 6 dp; at density 2 that is 12 px.
        DrawAssest.offsetGab = 6 * metrics.density;
        gameController = new GameController();
        ((TouchLayout) findViewById(R.id.gameFrame)).setTouchCapsul(gameController::processTouch);
        gameController.intialize(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is the bundle that onCreate later passes back to intialize.
        gameController.addDataToInstantState(outState);
    }

    /**
     * The game goes on once the ad is closed.
     */
    public void showInterstAd() {
        // Closing the ad calls layerProcess on the controller.
        new InterstitialAd(this).show(() -> gameController.layerProcess());
    }
}
