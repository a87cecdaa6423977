/*
 * Checks the game rules that the user-facing jobs depend on: marking conflicts, finishing only on
 * a correct full board, and keeping the best times and the rate counter in the "sudoku"
 * preferences. It also checks which screen comes back after recreation or Home. Each test starts
 * from a Choose freshly launched by the fixture and plays it through taps at fixed screen points
 * or at cells worked out from the board layout.
 */
package com.elnomex.pocketsudoku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.elnomex.pocketsudoku.assest.GameAction;
import com.elnomex.pocketsudoku.assest.GameStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Rules the jobs rest on, played through Choose. */
public class GameRulesTest extends ChooseFixture {

    /** Puts a given cell's number into the open cell and takes it out again. */
    private void assertConflictMarkedAndCleared(int open, int given) {
        // The open cell must be empty, and the given cell must share its column or big square.
        // Placing the same number a second time takes it out again.
        int number = sudoku().sudokuBoxes[given].getNumber();
        place(number, open);
        // Both the new entry and the given cell it clashes with must be marked as errors.
        assertTrue(sudoku().sudokuBoxes[open].isError() && sudoku().sudokuBoxes[given].isError());
        place(number, open);
        assertFalse(sudoku().sudokuBoxes[given].isError());
    }

    @Test
    public void conflictsInAColumnOrBigSquareAreMarkedAndCleared() {
        tap(EASY);
        SudokuBox[] boxes = sudoku().sudokuBoxes;
        // Take open = 50 (row 5, column 5). Then column starts at 5, and square = 27 + 3 = 30,
        // which is the top-left cell of the middle big square.
        int open = emptyCell(), column = open % 9, square = open / 27 * 27 + open % 9 / 3 * 3;
        while (!boxes[column].isPerminate()) column += 9;
        assertConflictMarkedAndCleared(open, column);
        for (int i = 0; i < 9; i++) {
            // Maps i to the cells of the square row by row. For example, i = 4 gives square + 9 +
            // 1, the centre cell.
            int cell = square + i / 3 * 9 + i % 3;
            // Skips cells in open's row or column, so the clash can only come from the big square.
            // Only the first such cell is checked.
            if (boxes[cell].isPerminate() && cell / 9 != open / 9 && cell % 9 != open % 9) {
                assertConflictMarkedAndCleared(open, cell);
                return;
            }
        }
    }

    @Test
    public void onlyAFullAndRightBoardFinishes() throws Exception {
        tap(EASY);
        // wrong is always a different digit from 1 to 9. For example, 9 gives 1 and 4 gives 5.
        int last = fillAllButLast(), wrong = solution()[last] % 9 + 1;
        place(wrong, last);
        settle();
        assertEquals(GameStatus.PLAY, status());
        assertTrue(sudoku().sudokuBoxes[last].isError());
        // Placing the wrong number again takes it out, so the board is no longer full and play
        // goes on.
        place(wrong, last);
        settle();
        assertEquals(GameStatus.PLAY, status());
        place(solution()[last], last);
        waitForBravo();
        assertEquals(GameStatus.BRAVO, status());
    }

    /** A layer that played a game to the end starts the next level with none of it left. */
    @Test
    public void aLevelStartedAgainInTheSameLayerStartsClean() throws Exception {
        Sudoku played = finishGame();
        // Starts the hard level in the same layer. Every cell must then hold the new puzzle's
        // number, and exactly the nonzero cells must be givens.
        played.controllerTrigger(GameAction.HARD);
        for (int i = 0; i < 81; i++) {
            assertEquals(played.game[i], played.sudokuBoxes[i].getNumber());
            assertEquals(played.game[i] != 0, played.sudokuBoxes[i].isPerminate());
        }
        // The layer must take input again, so the pause icon answers PAUSE.
        assertEquals(GameAction.PAUSE, played.onClicked(PAUSE_ICON[0], PAUSE_ICON[1]));
        played.stopPlaySudoku();
    }

    @Test
    public void theBestTimeIsKeptPerLevelAndNewOnlyWhenBeaten() throws Exception {
        // No real finish can be slower than 1000. The medium value of 7 shows that other levels
        // are left alone.
        prefs.edit().putInt("easytime", 1000).putInt("mediumtime", 7).commit();
        assertTrue(finishGame().getIsNewTopTime());
        assertEquals(prefs.getInt("lasttime", 0), prefs.getInt("easytime", 0));
        assertEquals(7, prefs.getInt("mediumtime", 0));
        tap(BRAVO_RETURN);
        // A best time of 1 is kept, so the next finish is not a new best.
        prefs.edit().putInt("easytime", 1).commit();
        assertFalse(finishGame().getIsNewTopTime());
        assertEquals(1, prefs.getInt("easytime", 0));
    }

    @Test
    public void finishesAreCountedUpTo19AndOnlyThoseAskForARating() throws Exception {
        // This finish moves the counter from 18 to 19 and shows the rate prompt.
        prefs.edit().putInt("rate", 18).commit();
        finishGame();
        assertEquals(19, prefs.getInt("rate", 0));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.dismiss();
        tap(BRAVO_RETURN);
        finishGame();
        // At 19 the counter stays put, and no new dialog appears.
        assertEquals(19, prefs.getInt("rate", 0));
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Presses a button of the dialog shown last. */
    private void press(int button) {
        // The idle runs the work the click posts to the main looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratePromptButtonsStoreTheirValues() throws Exception {
        finishGame();
        // The positive button on the finish prompt stores 20.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(20, prefs.getInt("rate", 0));
        tap(BRAVO_RETURN);
        // A count of 5 lets the next quit from the pause screen ask again.
        prefs.edit().putInt("rate", 5).commit();
        tap(EASY);
        tap(PAUSE_ICON);
        tap(QUIT);
        AlertDialog pausePrompt = ShadowAlertDialog.getLatestAlertDialog();
        // Each press below is made on this same dialog. Neutral stores 0, negative stores 20 and
        // opens the store page, and positive stores -1.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, prefs.getInt("rate", -1));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(20, prefs.getInt("rate", 0));
        Intent store = shadowOf(choose).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.elnomex.pocketsudoku", store.getDataString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, prefs.getInt("rate", 0));
        tap(NEWGAME);
        tap(EASY);
        tap(PAUSE_ICON);
        tap(QUIT);
        // With -1 stored, quitting shows no new dialog and closes the app.
        assertSame(pausePrompt, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(choose.isFinishing());
    }

    @Test
    public void recreationWithoutARunningGameFallsBackToTheChooser() throws Exception {
        // Recreating while the chooser is up brings the chooser back.
        recreate();
        assertShowsChooser();
        // A count of 20 keeps the rate prompt away, so the finish ends on the plain Bravo screen.
        prefs.edit().putInt("rate", 20).commit();
        finishGame();
        recreate();
        assertShowsChooser();
    }

    @Test
    public void homeOnTheBravoScreenComesBackToBravo() throws Exception {
        prefs.edit().putInt("rate", 20).commit();
        finishGame();
        // This is the lifecycle that Home produces.
        controller.pause().stop();
        comeBack();
        assertEquals(GameStatus.BRAVO, status());
        assertEquals(BRAVO_BACKGROUND, pixel(5, 100));
    }

    @Test
    public void switchesAreReadBackByTheNextPauseScreen() {
        tap(EASY);
        tap(PAUSE_ICON);
        // Turns sound off on the first pause screen. The new game that follows reads the switch
        // back from the preferences.
        tap(SOUND);
        tap(NEWGAME);
        tap(EASY);
        tap(PAUSE_ICON);
        assertFalse(checked(SOUND));
        assertTrue(checked(MUSIC));
        // Turning it back on stores true and shows the box checked again.
        tap(SOUND);
        assertTrue(prefs.getBoolean("sound", false));
        assertTrue(checked(SOUND));
    }
}
