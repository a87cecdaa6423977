/*
 * Plays one user-facing job per test from a Choose freshly launched by the fixture. Each test
 * checks the controller's status, fields of the Sudoku and ChooseLevel layers, the "sudoku"
 * preferences, the started MediaPlayers, and pixels of the screen bitmap. Board cells and number
 * picks are tapped at points worked out from the Sudoku layer's unit and zones, while menu
 * controls use fixed points of the 320 x 470 screen. The last test calls the DrawAssest animation
 * helpers directly on a bare SurfaceLayer.
 */
package com.elnomex.pocketsudoku.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;

import com.elnomex.pocketsudoku.R;
import com.elnomex.pocketsudoku.assest.AnimationHashMap;
import com.elnomex.pocketsudoku.assest.DrawAssest;
import com.elnomex.pocketsudoku.assest.GameAction;
import com.elnomex.pocketsudoku.assest.GameStatus;
import com.elnomex.pocketsudoku.assest.TouchRect;
import com.elnomex.pocketsudoku.drawlayer.SurfaceLayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** One test per job of the app, each played from the start as a user plays it. */
public class JobsTest extends ChooseFixture {

    /**
     * The lower half of a level button, where ChooseLevel draws the best time, inset 6 px at the
     * sides. For a button from 120 to 180, that is 152 to 176.
     */
    private RectF timeLine(TouchRect level) {
        return new RectF(level.left + 6, level.centerY() + 2, level.right - 6, level.bottom - 4);
    }

    @Test
    public void startShowsTheThreeLevelsWithNoBestTime() {
        assertEquals(GameStatus.CHOOSE, status());
        List<TouchRect> levels = layer(ChooseLevel.class).levels;
        GameAction[] names = {GameAction.EASY, GameAction.MEDIUM, GameAction.HARD};
        int[] colors = {color(R.color.green), color(R.color.yellow), color(R.color.purple)};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], levels.get(i).gameAction);
            // Six pixels in from the edge at mid-height lies inside the fill, past the 2 px border
            // and the rounded corners.
            assertEquals(colors[i], pixel(levels.get(i).left + 6, levels.get(i).centerY()));
            // "-" is a short dash: a little ink and no more.
            int ink = ink(timeLine(levels.get(i)));
            assertTrue(ink > 0 && ink < 40);
        }
    }

    @Test
    public void aLevelStartsARunningBoardWithMusic() throws Exception {
        // Fifty pixels below the easy button's point falls in the gap before the medium button, so
        // no level starts.
        tap(EASY[0], EASY[1] + 50);
        assertEquals(GameStatus.CHOOSE, status());
        tap(EASY);
        Sudoku sudoku = sudoku();
        assertEquals(GameStatus.PLAY, status());
        assertEquals(GameAction.EASY, sudoku.gameLevel);
        int givens = 0;
        for (SudokuBox box : sudoku.sudokuBoxes) if (box.isPerminate()) givens++;
        // The easy level gives 40 givens.
        assertEquals(40, givens);
        assertTrue(sudoku.isPlaying());
        // Exactly one looping player has started, which is the music.
        assertEquals(1, playing(true));
        // The top of the pause icon is drawn blue.
        int icon = pixel(sudoku.pauseDestRect.centerX(), sudoku.pauseDestRect.top + 2);
        assertTrue(Color.blue(icon) > 150 && Color.red(icon) < 100);
        // The clock area is three units wide and one unit tall, starting 1.1 units down. Its ink
        // changes once more than a second has passed.
        RectF clock = new RectF(0, sudoku.unit * 1.1f, sudoku.unit * 3, sudoku.unit * 2.1f);
        int before = ink(clock);
        Thread.sleep(1100);
        settle();
        assertTrue(ink(clock) != before);
    }

    @Test
    public void numbersArePickedPlacedAndTakenOut() {
        tap(EASY);
        Sudoku sudoku = sudoku();
        int open = emptyCell(), given = 0;
        while (!sudoku.sudokuBoxes[given].isPerminate()) given++;
        int givenNumber = sudoku.sudokuBoxes[given].getNumber();
        // With no number picked, tapping a cell changes nothing and plays no sound.
        tapCell(open);
        assertEquals(0, sudoku.sudokuBoxes[open].getNumber());
        assertEquals(0, playing(false));
        pick(4);
        assertEquals(4, sudoku.selected);
        tapCell(open);
        assertEquals(4, sudoku.sudokuBoxes[open].getNumber());
        // A given cell keeps its number when tapped.
        tapCell(given);
        assertEquals(givenNumber, sudoku.sudokuBoxes[given].getNumber());
        // Tapping the same number onto the cell that holds it takes it out.
        tapCell(open);
        assertEquals(0, sudoku.sudokuBoxes[open].getNumber());
        // Picking the picked number again clears the pick.
        pick(4);
        assertEquals(0, sudoku.selected);
        // Each of the five taps after the first one started a one-shot player. They stay started
        // because the fixture gives every sound 60 s.
        assertEquals(5, playing(false));
    }

    @Test
    public void aSecondNumberMakesCandidatesAndOneLeftIsANumberAgain() {
        tap(EASY);
        int open = emptyCell();
        // A second number turns the cell into candidates, with number n kept at index n - 1, so 3
        // is at index 2 and 7 at index 6.
        place(3, open);
        place(7, open);
        SudokuBox box = sudoku().sudokuBoxes[open];
        assertTrue(box.isMulti());
        assertArrayEquals(new int[]{0, 0, 3, 0, 0, 0, 7, 0, 0}, box.getMultiNumbers());
        // Taking 7 out leaves a single candidate, and the cell holds 3 as a plain number again.
        place(7, open);
        assertFalse(box.isMulti());
        assertEquals(3, box.getNumber());
    }

    @Test
    public void aNumberTwiceInARowIsRedUntilTheConflictGoes() {
        tap(EASY);
        Sudoku sudoku = sudoku();
        // Starts at the first cell of open's row and walks right to the first given cell, so both
        // cells share a row.
        int open = emptyCell(), given = open - open % 9;
        while (!sudoku.sudokuBoxes[given].isPerminate()) given++;
        int number = sudoku.sudokuBoxes[given].getNumber();
        pick(number);
        tapCell(open);
        assertTrue(sudoku.sudokuBoxes[open].isError() && sudoku.sudokuBoxes[given].isError());
        // A cell in error is drawn red at its top-left corner.
        assertEquals(0xFFFF0000, pixel(cell(open).left + 4, cell(open).top + 4));
        tapCell(open);
        assertFalse(sudoku.sudokuBoxes[given].isError());
        // Places every remaining copy of the number, so all nine are on the board. The given cell
        // is then expected in that number's colour.
        for (int i = 0; i < 81; i++)
            if (solution()[i] == number && !sudoku.sudokuBoxes[i].isPerminate()) tapCell(i);
        assertEquals(sudoku.sudokuColors[number - 1], pixel(cell(given).left + 4, cell(given).top + 4));
    }

    @Test
    public void aSolvedBoardIsColouredStoredAndPraised() throws Exception {
        tap(EASY);
        settle();
        int last = fillAllButLast();
        // The one-shot count is taken after the pick, so only the final tap's sounds are counted.
        pick(solution()[last]);
        int sounds = playing(false);
        tapCell(last);
        Sudoku sudoku = sudoku();
        assertEquals(sudoku.sudokuColors[solution()[last] - 1], pixel(cell(last).left + 4, cell(last).top + 4));
        // The solving tap stops the music and starts two more one-shot players.
        assertEquals(0, playing(true));
        assertEquals(sounds + 2, playing(false));
        waitForBravo();
        assertEquals(GameStatus.BRAVO, status());
        // The first easy finish stores its time as both the last and the best easy time, and the
        // rate counter goes from 0 to 1.
        int time = sudoku.getFinishTime();
        assertTrue(time > 0);
        assertEquals(time, prefs.getInt("lasttime", -1));
        assertEquals(time, prefs.getInt("easytime", -1));
        assertEquals(1, prefs.getInt("rate", -1));
        assertEquals(BRAVO_BACKGROUND, pixel(5, 100));
        // The pixel 40 px left of the Return point is the button's green fill.
        assertEquals(0xFF31FF31, pixel(BRAVO_RETURN[0] - 40, BRAVO_RETURN[1]));
    }

    @Test
    public void shareOffersTheLevelAndTime() throws Exception {
        finishGame();
        // Share opens a chooser. The wrapped intent's text begins with the level and the formatted
        // last time.
        tap(SHARE);
        Intent chooser = shadowOf(choose).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String time = DrawAssest.getTimeString(prefs.getInt("lasttime", 0));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("My Score Time : Level EASY in " + time));
    }

    @Test
    public void returnShowsTheChooserWithTheNewBestTime() throws Exception {
        finishGame();
        tap(BRAVO_RETURN);
        assertShowsChooser();
        List<TouchRect> levels = layer(ChooseLevel.class).levels;
        // The easy line now shows a time, which has more than twice the ink of medium's untouched
        // line.
        assertTrue(ink(timeLine(levels.get(0))) > 2 * ink(timeLine(levels.get(1))));
    }

    @Test
    public void pauseStopsTheGameAndShowsThePauseScreen() {
        tap(EASY);
        tap(PAUSE_ICON);
        assertEquals(GameStatus.PAUSE, status());
        assertFalse(sudoku().isPlaying());
        assertEquals(0, playing(true));
        // The pause screen's bottom-right corner is white.
        assertEquals(WHITE, pixel(300, 460));
        assertEquals(color(R.color.green), pixel(RESUME[0] - 50, RESUME[1]));
        assertEquals(color(R.color.purple), pixel(QUIT[0] - 45, QUIT[1]));
        assertTrue(checked(SOUND) && checked(MUSIC));
    }

    @Test
    public void resumeGoesOnWithTheSameBoardAndTimer() throws Exception {
        tap(EASY);
        Sudoku sudoku = sudoku();
        settle();
        // The time before the pause is compared after resuming.
        int before = sudoku.gameTimer.getTime();
        tap(PAUSE_ICON);
        Thread.sleep(2200);
        tap(RESUME);
        assertEquals(GameStatus.PLAY, status());
        assertSame(sudoku, sudoku());
        assertTrue(sudoku.isPlaying());
        // The 2.2 s spent paused must add at most 1 to the timer.
        assertTrue(sudoku.gameTimer.getTime() - before <= 1);
        assertEquals(1, playing(true));
    }

    @Test
    public void restartClearsTheEntriesOfTheSamePuzzle() {
        tap(EASY);
        Sudoku sudoku = sudoku();
        // This is a copy, so the assertion below proves the puzzle array itself was not rewritten.
        int[] game = sudoku.game.clone();
        Timer timer = sudoku.gameTimer;
        place(5, emptyCell());
        tap(PAUSE_ICON);
        tap(RESTART);
        assertEquals(GameStatus.PLAY, status());
        assertArrayEquals(game, sudoku.game);
        for (int i = 0; i < 81; i++) assertEquals(game[i], sudoku.sudokuBoxes[i].getNumber());
        // Restart makes a new Timer but keeps the same puzzle.
        assertNotSame(timer, sudoku.gameTimer);
        assertTrue(sudoku.isPlaying());
    }

    @Test
    public void newGameDropsTheGameForTheChooser() {
        tap(EASY);
        tap(PAUSE_ICON);
        tap(NEWGAME);
        assertShowsChooser();
    }

    @Test
    public void soundAndMusicSwitchesAreStoredAndHeeded() {
        tap(EASY);
        tap(PAUSE_ICON);
        tap(SOUND);
        tap(MUSIC);
        // Both switches are stored off, and the pause screen shows the sound box unchecked.
        assertFalse(prefs.getBoolean("sound", true));
        assertFalse(prefs.getBoolean("music", true));
        assertFalse(checked(SOUND));
        tap(RESUME);
        place(2, emptyCell());
        // After resuming, neither the music nor the placing taps start a player.
        assertEquals(0, playing(true));
        assertEquals(0, playing(false));
    }

    @Test
    public void quitOnTheBravoScreenClosesTheApp() throws Exception {
        // A count of 19 gives no rate prompt at this finish, so Quit reaches the Bravo screen
        // directly.
        prefs.edit().putInt("rate", 19).commit();
        finishGame();
        tap(BRAVO_QUIT);
        assertTrue(choose.isFinishing());
    }

    @Test
    public void theFirstQuitOfAPauseAsksForARating() {
        tap(EASY);
        tap(PAUSE_ICON);
        tap(QUIT);
        // The first Quit shows the rate prompt instead of closing. The second Quit closes the app.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(choose.isFinishing());
        tap(QUIT);
        assertTrue(choose.isFinishing());
    }

    @Test
    public void homeDuringPlayStopsTheGameAndComesBackPaused() {
        tap(EASY);
        Sudoku sudoku = sudoku();
        // Home during play pauses the game and stops the music.
        controller.pause().stop();
        assertEquals(GameStatus.PAUSE, status());
        assertFalse(sudoku.isPlaying());
        assertEquals(0, playing(true));
        comeBack();
        // On return, the pause screen is drawn again with its green Resume button.
        assertEquals(color(R.color.green), pixel(RESUME[0] - 50, RESUME[1]));
    }

    @Test
    public void aRecreatedActivityComesBackPausedWithTheSameBoard() throws Exception {
        tap(EASY);
        int open = emptyCell();
        place(6, open);
        // The reference is kept so the check after recreation can require the very same array
        // object.
        int[] game = sudoku().game;
        recreate();
        assertEquals(GameStatus.PAUSE, status());
        tap(RESUME);
        assertEquals(GameStatus.PLAY, status());
        assertSame(game, sudoku().game);
        assertEquals(6, sudoku().sudokuBoxes[open].getNumber());
    }

    @Test
    public void drawHelpersAnimateACircleAndDrawASquare() {
        String[] keys = {"centerx", "centery", "reverse"};
        // The circle starts at (300, 100) with no direction set.
        SurfaceLayer layer = new SurfaceLayer(choose, new AnimationHashMap<>(keys, new Object[]{300, 100, null}));
        frame().addView(layer);
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> xs = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            DrawAssest.Draw_i1(layer);
            xs.add(layer.paramaters.get("centerx"));
        }
        // Each call moves the centre by 10. After reaching 330 it turns back, and reverse then
        // holds -1.
        assertEquals(List.of(310, 320, 330, 320, 310), xs);
        assertEquals(-1, layer.paramaters.get("reverse"));
        // The circle shows green at (300, 120).
        assertEquals(0xFF00FF00, pixel(300, 120));
        DrawAssest.Draw_i2(layer);
        // Draw_i2 draws a square that covers (150, 150) in blue.
        assertEquals(0xFF0000FF, pixel(150, 150));
    }
}
