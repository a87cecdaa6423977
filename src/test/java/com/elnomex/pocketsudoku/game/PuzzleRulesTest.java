/*
 * Checks the puzzle rules that need no screen. For each level, a generated puzzle must show a
 * fixed number of clues, each equal to its solution cell, and the solution's rows, columns and
 * squares must each hold 1 to 9. A box clears on a repeated number, gathers candidates and
 * collapses to the last one left, while a given box ignores input. Times format as text, and a
 * paused timer stops counting.
 */
package com.elnomex.pocketsudoku.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnomex.pocketsudoku.assest.DrawAssest;
import com.elnomex.pocketsudoku.assest.GameAction;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** Rules of the puzzle, its boxes and its clock, which need no screen. */
public class PuzzleRulesTest {

    @Test
    public void eachLevelShowsItsCountOfRightNumbersFromAValidSolution() {
        GameAction[] levels = {GameAction.EASY, GameAction.MEDIUM, GameAction.HARD};
        // Clue counts for easy, medium and hard, matched to levels by index.
        int[] exposed = {40, 33, 27};
        for (int level = 0; level < 3; level++) {
            SudokuCreator creator = new SudokuCreator();
            int[] game = creator.getGame(levels[level]), solution = creator.getSolution();
            int shown = 0;
            for (int i = 0; i < 81; i++) {
                if (game[i] != 0) {
                    shown++;
                    assertEquals(solution[i], game[i]);
                }
            }
            assertEquals(exposed[level], shown);
            for (int group = 0; group < 9; group++) {
                Set<Integer> row = new HashSet<>(), column = new HashSet<>(), square = new HashSet<>();
                for (int j = 0; j < 9; j++) {
                    row.add(solution[group * 9 + j]);
                    column.add(solution[j * 9 + group]);
                    // For group 4 and j 5, the row is 3 + 1 = 4 and the column is 3 + 2 = 5, so
                    // the cell is 4 * 9 + 5 = 41.
                    square.add(solution[(group / 3 * 3 + j / 3) * 9 + group % 3 * 3 + j % 3]);
                }
                assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9), row);
                // Row already equals the full set of 1 to 9, so comparing against it checks the
                // column and square too.
                assertEquals(row, column);
                assertEquals(row, square);
            }
        }
    }

    @Test
    public void boxesToggleTurnIntoCandidatesAndCollapseButGivensStay() {
        SudokuBox box = new SudokuBox();
        box.processNumber(5);
        box.setError(true);
        // Pressing the same number again clears the box and its error flag.
        box.processNumber(5);
        assertEquals(0, box.getNumber());
        assertFalse(box.isError());
        box.processNumber(5);
        box.processNumber(2);
        box.processNumber(9);
        // A third distinct number makes the box hold candidates, each stored at index number - 1,
        // and getNumber then reports 10.
        assertEquals(10, box.getNumber());
        assertArrayEquals(new int[]{0, 2, 0, 0, 5, 0, 0, 0, 9}, box.getMultiNumbers());
        box.processNumber(5);
        assertTrue(box.isMulti());
        // Removing 9 leaves 2 as the only candidate, so it becomes the number and the candidate
        // array is emptied.
        box.processNumber(9);
        assertFalse(box.isMulti());
        assertEquals(2, box.getNumber());
        assertArrayEquals(new int[9], box.getMultiNumbers());

        SudokuBox given = new SudokuBox();
        given.setNumber(7);
        given.setPerminate(true);
        given.processNumber(7);
        given.processNumber(3);
        assertEquals(7, given.getNumber());
        assertFalse(given.isMulti());
    }

    @Test
    public void timesReadAsSecondsMinutesAndHoursAndPausesAreLeftOut() throws Exception {
        assertEquals("-", DrawAssest.getTimeString(0));
        assertEquals("5 s", DrawAssest.getTimeString(5));
        assertEquals("1 m:5 s", DrawAssest.getTimeString(65));
        // 3725 seconds is 3600 + 120 + 5.
        assertEquals("1 h:2 m:5 s", DrawAssest.getTimeString(3725));
        Timer timer = new Timer();
        assertEquals("00", timer.getTimeString());
        Thread.sleep(1100);
        int played = timer.getTime();
        assertTrue(played >= 1);
        timer.pauseTimer();
        Thread.sleep(2100);
        // Allows one second for a tick that lands as the pause starts.
        assertTrue(timer.getTime() <= played + 1);
    }
}
