package com.elnomex.pocketsudoku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elnomex.pocketsudoku.Choose;
import com.elnomex.pocketsudoku.R;
import com.elnomex.pocketsudoku.assest.GameStatus;
import com.elnomex.pocketsudoku.display.ShadowDisplaySurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Launches Choose as the app starts and plays it through the game frame's touch path. Points are
 * where the 320 x 470 screen shows each control.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ChooseFixture {

    static final float[] EASY = {160, 145}, PAUSE_ICON = {285, 35};
    static final float[] RESUME = {160, 183}, RESTART = {160, 253}, NEWGAME = {160, 323}, QUIT = {160, 393};
    static final float[] SOUND = {85, 85}, MUSIC = {85, 138};
    static final float[] BRAVO_RETURN = {80, 420}, BRAVO_QUIT = {240, 420}, SHARE = {160, 345};
    static final int BRAVO_BACKGROUND = 0xFFFF9831, WHITE = 0xFFFFFFFF;

    ActivityController<Choose> controller;
    Choose choose;
    SharedPreferences prefs;
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void launch() throws Exception {
        // The host's part: every sound file is known to the media stand-in.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(Choose.class).setup();
        choose = controller.get();
        prefs = choose.getSharedPreferences("sudoku", Context.MODE_PRIVATE);
        settle();
    }

    /** The frame leaves the window, so no game loop outlives the test. */
    @After
    public void leave() {
        ViewGroup frame = frame();
        ((ViewGroup) frame.getParent()).removeView(frame);
    }

    /** Comes back to the app after Home. */
    void comeBack() {
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Recreates the activity, as a configuration change does, and lets its surfaces come up. */
    void recreate() throws InterruptedException {
        controller.recreate();
        choose = controller.get();
        settle();
    }

    /** The level chooser is on the screen, with no game left in the frame. */
    void assertShowsChooser() {
        assertEquals(GameStatus.CHOOSE, status());
        assertNull(sudoku());
        assertEquals(color(R.color.chooser_background), pixel(5, 100));
    }

    ViewGroup frame() {
        return choose.findViewById(R.id.gameFrame);
    }

    GameStatus status() {
        return choose.gameController.getGameStatus();
    }

    <T extends View> T layer(Class<T> type) {
        for (int i = 0; i < frame().getChildCount(); i++)
            if (type.isInstance(frame().getChildAt(i))) return type.cast(frame().getChildAt(i));
        return null;
    }

    Sudoku sudoku() {
        return layer(Sudoku.class);
    }

    void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        frame().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frame().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(float[] point) {
        tap(point[0], point[1]);
    }

    /** Lets the game loop draw for about a second. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    RectF cell(int index) {
        Sudoku s = sudoku();
        float x = index % 9 * s.unit, y = s.zoneBoard + index / 9 * s.unit;
        return new RectF(x, y, x + s.unit, y + s.unit);
    }

    void pick(int number) {
        tap((number - 0.5f) * sudoku().unit, sudoku().zoneSelector + sudoku().unit / 2);
    }

    void tapCell(int index) {
        tap(cell(index).centerX(), cell(index).centerY());
    }

    /** Picks the number, taps the cells, and clears the pick. */
    void place(int number, int... cells) {
        pick(number);
        for (int cell : cells) tapCell(cell);
        pick(number);
    }

    int[] solution() {
        return sudoku().sudokuCreator.getSolution();
    }

    int emptyCell() {
        for (int i = 0; i < 81; i++) if (sudoku().sudokuBoxes[i].getNumber() == 0) return i;
        return -1;
    }

    /** Fills every open cell but the last with its solution number, and returns the last. */
    int fillAllButLast() {
        int lastCell = lastOpenCell();
        for (int n = 1; n < 10; n++) {
            pick(n);
            for (int i = 0; i < lastCell; i++)
                if (solution()[i] == n && sudoku().sudokuBoxes[i].getNumber() != n) tapCell(i);
            pick(n);
        }
        return lastCell;
    }

    void waitForBravo() throws InterruptedException {
        for (int i = 0; i < 25 && status() != GameStatus.BRAVO; i++) settle();
    }

    /** Plays a level to the end, waits for the Bravo screen and returns the game played. */
    Sudoku finishGame() throws InterruptedException {
        tap(EASY);
        Sudoku played = sudoku();
        settle();
        int last = fillAllButLast();
        place(solution()[last], last);
        waitForBravo();
        return played;
    }

    int lastOpenCell() {
        for (int i = 80; i >= 0; i--) if (!sudoku().sudokuBoxes[i].isPerminate()) return i;
        return -1;
    }

    int pixel(float x, float y) {
        return ShadowDisplaySurfaceView.getScreen().getPixel((int) x, (int) y);
    }

    /** A check box shows green when checked and grey when not. */
    boolean checked(float[] box) {
        int shown = pixel(box[0], box[1]);
        return Color.green(shown) > Color.red(shown) + 50;
    }

    int color(int resource) {
        return choose.getColor(resource);
    }

    /** Dark pixels in the area: the ink of the text drawn there. */
    int ink(RectF area) {
        Bitmap screen = ShadowDisplaySurfaceView.getScreen();
        int ink = 0;
        for (int x = (int) area.left; x < area.right; x++)
            for (int y = (int) area.top; y < area.bottom; y++)
                if (Color.red(screen.getPixel(x, y)) < 80 && Color.green(screen.getPixel(x, y)) < 80) ink++;
        return ink;
    }

    /** Players in the started state, looping (music) or not (the one-shot sounds). */
    int playing(boolean looping) {
        int count = 0;
        for (MediaPlayer player : players)
            if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED && player.isLooping() == looping) count++;
        return count;
    }
}
