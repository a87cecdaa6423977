package com.elnomex.pocketsudoku;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elnomex.pocketsudoku.display.ShadowDisplaySurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here: launches Choose, taps the points of -Dtaps="x,y x,y ..." on the game
 * frame one by one, and writes what the screen shows to target/screens/, after launch and after
 * each tap.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        View frame = Robolectric.setupActivity(Choose.class).findViewById(R.id.gameFrame);
        File screens = new File("target/screens");
        screens.mkdirs();
        settle();
        save(new File(screens, "0.png"));
        int shot = 1;
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty()) continue;
            String[] xy = tap.split(",");
            float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
            long now = SystemClock.uptimeMillis();
            frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            settle();
            save(new File(screens, shot++ + ".png"));
        }
        // The frame leaves the window, so the game loop stops.
        ((ViewGroup) frame.getParent()).removeView(frame);
    }

    /** Runs the main looper for a while, so posted draws and background draws land. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(File file) throws Exception {
        Bitmap screen = ShadowDisplaySurfaceView.getScreen();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
