/*
 * Runs one Sudoku game on a surface obtained through getHolder. It lays out a top band with the
 * level, timer and pause icon, then a nine-by-nine board and a row of nine number swatches, and
 * repaints all of them on each draw call. A touch goes through onClicked to processTouch, which
 * either picks a number in the selector or toggles it in a SudokuBox, then reruns the duplicate
 * check for the digits involved. drawDynamics checks for completion on every frame. finish stores
 * the times in SharedPreferences, and drawControls hands off to the game controller a few frames
 * later. controllerTrigger with a GameAction level must come before play, since it builds the
 * puzzle and the timer.
 */
package com.elnomex.pocketsudoku.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.SurfaceHolder;

import com.elnomex.pocketsudoku.Choose;
import com.elnomex.pocketsudoku.R;
import com.elnomex.pocketsudoku.assest.DrawAssest;
import com.elnomex.pocketsudoku.assest.GameAction;
import com.elnomex.pocketsudoku.assest.GameSounds;
import com.elnomex.pocketsudoku.assest.GameStatus;
import com.elnomex.pocketsudoku.controller.sound.SoundController;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

public class Sudoku extends GameLayer {

    GameStatus gameStatus = GameStatus.QUIT;

    boolean isPlaying = false;

    /**
     * Set while a frame is being drawn, so a draw call arriving meanwhile returns at once instead
     * of locking the canvas again.
     */
    public boolean isDrawing = false;

    /**
     * Set when a puzzle is started or restarted; the next draw consumes it and switches gameStatus
     * to PLAY.
     */
    boolean startNewSudoku = false;

    Timer gameTimer;

    /**
     * Side of one cell in pixels, appWidth divided by 9; every position on the board and the
     * selector is a multiple of it.
     */
    public float unit;
    float zoneControls = 0;
    /**
     * zoneBoard and zoneSelector are the top y of the board and of the selector row; updateZones
     * recomputes both before each frame.
     */
    float zoneBoard;
    float zoneSelector;
    /**
     * Height of the coloured top band and of the gap kept between zones, six times
     * DrawAssest.denisty.
     */
    float offsetGab;

    /**
     * Colour of each number, indexed by number minus one; used for the selector swatches, for
     * completed numbers and for the finished board.
     */
    int sudokuColors[] = {
            0XFFB1EB00,
            0XFF53BBF4,
            0XFFFF85CB,
            0XFFFF432E,
            0XFFFFAC00,
            0XFFBD75FF,
            0XFFFFFFFF,
            0XFF8C8A8C,
            0XFF000000
    };
    int boxBackColor = 0xFFADAAAD;
    int errorColor = 0XFFFF0000;

    /**
     * Maps "x1".."x9" (columns), "y1".."y9" (rows) and "s1".."s9" (3x3 squares) to the nine board
     * indices each contains, in ascending order; errorChecker scans these.
     */
    HashMap<String, Vector<Integer>> gameData = new HashMap<>();

    int boardData[] = new int[81];
    /**
     * Cell index is row * 9 + column, both zero-based.
     */
    SudokuBox sudokuBoxes[] = new SudokuBox[81];
    /**
     * Givens of the current puzzle, 81 entries, with 0 for a blank cell.
     */
    int game[];

    transient SudokuCreator sudokuCreator;

    GameAction gameLevel;

    /**
     * Number picked in the selector, 1 to 9, or 0 when none; board taps do nothing while it is 0.
     */
    int selected = 0;

    private boolean isFinished = false;
    private boolean eventNotConsumed = true;
    private boolean isNewTopTime = false;

    Bitmap pauseIcon;
    Rect pauseSrcRect;
    RectF pauseDestRect;

    private SoundController soundController;

    /**
     * Class Constructor
     * @param context
     * @param isMusicOn
     * @param dataBox
     */
    public Sudoku(Context context, boolean isMusicOn, HashMap<String, Object> dataBox) {
        super(context, isMusicOn, dataBox);
        populateGameData();
    }

    /**
     * Takes over each listed field of old by reference, so both instances share the same board,
     * boxes, timer and gameData, and populateGameData is not run. soundController and isNewTopTime
     * are not copied, so the next playSudoku creates a new SoundController.
     */
    public Sudoku(Context context, boolean isMusicOn, HashMap<String, Object> dataBox, Sudoku old) {
        super(context, isMusicOn, dataBox);

        this.sudokuCreator = old.sudokuCreator;
        this.gameLevel = old.gameLevel;
        this.gameStatus = old.gameStatus;
        this.isPlaying = old.isPlaying;
        this.startNewSudoku = old.startNewSudoku;
        this.gameTimer = old.gameTimer;
        this.unit = old.unit;
        this.zoneControls = old.zoneControls;
        this.zoneBoard = old.zoneBoard;
        this.zoneSelector = old.zoneSelector;
        this.offsetGab = old.offsetGab;
        this.gameData = old.gameData;
        this.boardData = old.boardData;
        this.sudokuBoxes = old.sudokuBoxes;
        this.game = old.game;
        this.selected = old.selected;
        this.isFinished = old.isFinished;
        this.eventNotConsumed = old.eventNotConsumed;

        this.pauseIcon = old.pauseIcon;
        this.pauseSrcRect = old.pauseSrcRect;
        this.pauseDestRect = old.pauseDestRect;

        this.finishCounter = old.finishCounter;
        this.finishTime = old.finishTime;
        this.finishTimeString = old.finishTimeString;
    }

    /**
     * Function used to populate game Data Structure;
     */
    private void populateGameData() {

        // Walks the cells with a one-based i. For i = 10: c = 10 % 9 = 1, r = ceil(10 / 9) = 2 and
        // s = 1, so index 9 goes into "x1", "y2" and "s1".
        for (int i = 1; i < 82; i++) {
            int c = i % 9;
            // Multiples of nine lie in the last column, so a remainder of 0 stands for column 9.
            c = c == 0 ? 9 : c;
            int r = (int) Math.ceil((double) i / 9);
            int s = getBigSquare(c, r);

            if (gameData.get("x" + c) == null) gameData.put("x" + c, new Vector<Integer>());
            if (gameData.get("y" + r) == null) gameData.put("y" + r, new Vector<Integer>());
            if (gameData.get("s" + s) == null) gameData.put("s" + s, new Vector<Integer>());

            gameData.get("x" + c).add(i - 1);
            gameData.get("y" + r).add(i - 1);
            gameData.get("s" + s).add(i - 1);
        }

        offsetGab = (6 * DrawAssest.denisty);
        unit = DrawAssest.appWidth/9;
        // The selector row is one unit tall, half a gap above the bottom edge. The board's nine
        // rows end half a gap above the selector.
        zoneSelector = DrawAssest.appHeight - unit - offsetGab/2;
        zoneBoard = DrawAssest.appHeight - 10 * unit - offsetGab;

        try {

            loadPauseIcon();
            pauseSrcRect = new Rect(0, 0, pauseIcon.getWidth(), pauseIcon.getHeight());
            // Places the pause icon as a one-unit square whose left edge is 1.5 units from the
            // right edge, 0.3 units below the top band.
            pauseDestRect = new RectF(DrawAssest.appWidth-(unit * 1.5f), offsetGab + (unit * 0.3f), (DrawAssest.appWidth-(unit * 1.5f)) + unit, (offsetGab + (unit * 0.3f)) + unit);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Recalculates the board and selector zones from the game frame height
     */
    private void updateZones() {
        // Same formulas as populateGameData, but based on the game frame height instead of
        // appHeight.
        zoneSelector = DrawAssest.getGameFrameHeight(mainActivity) - unit - offsetGab/2;
        zoneBoard = DrawAssest.getGameFrameHeight(mainActivity) - 10 * unit - offsetGab;
    }

    /**
     * Function to get the number (1 to 9) of a big square in the game
     * 1 -- 2 -- 3
     * 4 -- 5 -- 6
     * 7 -- 8 -- 9
     * @param c
     * @param r
     * @return
     */
    private int getBigSquare(int c, int r) {
        int s;

        // Example c = 5, r = 8: x = ceil(5/3) = 2 and y = ceil(8/3) - 1 = 2, so s = 2 + 2 * 3 = 8,
        // the bottom middle square.
        double x = Math.ceil((double) c / 3);
        double y = Math.ceil((double) r / 3) - 1;

        s = (int) x + (int) y * 3;

        return s;
    }

    /**
     * OnDraw Method used to draw everything related to the game
     */
    @Override
    public void draw() {
        // Returns early while a frame is in progress, or when there is neither a running game nor
        // a new one to show.
        if (isDrawing) return;
        if (!isPlaying && !startNewSudoku) return;

        Canvas canvas;
        try{
            // lockCanvas can fail when the surface is gone; the frame is then skipped.
            canvas = getHolder().lockCanvas();
        }catch (Exception e){
            return;
        }

        try {

            if (canvas != null) {

                // The first frame after a new or restarted puzzle switches the status to PLAY.
                if (startNewSudoku) {
                    startNewSudoku = false;
                    gameStatus = GameStatus.PLAY;
                }

                // In any other status the canvas is posted unchanged.
                if (gameStatus == GameStatus.PLAY && isPlaying) {
                    isDrawing = true;
                    updateZones();
                    // Order matters: background and top band first, then controls, grid and
                    // selector, then numbers and highlights on top of them.
                    canvas.drawColor(getResources().getColor(R.color.chooser_background));
                    DrawAssest.DrawRect(canvas, 0xFF53BBF4, 0, 0, DrawAssest.appWidth, offsetGab, 0, 0, Color.argb(0, 0, 0, 0), 0, 255);

                    drawStatics(canvas);
                    drawLevel(canvas);
                    drawDynamics(canvas);

                }
                getHolder().unlockCanvasAndPost(canvas);
            }
            // Cleared on both paths, so a failed frame does not block later draws.
            isDrawing = false;
        }catch (Exception e){
            isDrawing = false;
        }
    }

    /**
     * Function for drawing anything related to level; currently draws nothing
     * @param canvas
     */
    private void drawLevel(Canvas canvas) {

    }

    /**
     * Function used to draw Static items like board or selector
     * @param canvas
     */
    private void drawStatics(Canvas canvas) {
        drawControls(canvas);
        drawBoard(canvas);
        drawSelector(canvas);
    }

    /**
     * Function used to draw Dynamic Items like Selected Cell or anything else
     * @param canvas
     */
    private void drawDynamics(Canvas canvas) {

        // Computed before checkFinished, which may set isFinished and clear selected.
        boolean isNumberFull = selected != 0 && isNumberFullWithNoErrors(selected);
        if (!isFinished) checkFinished();

        for (int i = 0; i < 81; i++) {
            //Box instance
            SudokuBox box = sudokuBoxes[i];
            // Empty cells are skipped unless the game is finished. By then every cell holds a
            // digit 1 to 9, so the colour index below stays in range.
            if (!(box.isMulti() || box.getNumber() != 0 || isFinished)) continue;
            //Col, row
            int c = i % 9;
            int r = i / 9;

            //Box Position
            float x = c * unit;
            float y = r * unit + zoneBoard;
            // Givens are drawn with style 8 and player entries with style 4.
            int style = (sudokuBoxes[i].isPerminate() ? 8 : 4);

            float fontSize = (float) (unit * 1.25);
            float fontOffset = (float) (unit * 0.07);


            // Highlights each cell showing the selected number. The colour is grey normally, red
            // when the cell conflicts, and the number's own colour once all nine copies are placed
            // without conflicts. Multi cells carry number 10, so they never match.
            if (!box.isMulti() && selected == box.getNumber()) {
                int color = boxBackColor;
                if (box.isError()) color = errorColor;
                if (isNumberFull) {
                    color = sudokuColors[selected - 1];
                }
                DrawAssest.DrawRect(canvas, color, x, y, unit, unit, 0, 0, Color.argb(0, 0, 0, 0), 2, 255);
            }

            if (isFinished) {
                DrawAssest.DrawRect(canvas, sudokuColors[box.getNumber() - 1], x, y, unit, unit, 0, 0, Color.argb(0, 0, 0, 0), 2, 255);
            }

            // Single digits only; a multi cell stores 10 in number, so its notes are drawn by
            // drawMulti instead.
            if (!(box.isMulti())) DrawAssest.DrawBoardText(canvas, x - (fontOffset * 2), y - fontOffset, fontSize, style, ("" + sudokuBoxes[i].getNumber()), getContext());

            if (box.isMulti()) {
                drawMulti(canvas, x, y, box);
            }

        }

    }

    /**
     * Draws each note of a multi cell in its own third of the cell, 1 to 3 on the top row. For
     * note 6, i = 5 gives column 5 % 3 = 2 and row 5 / 3 = 1, so the note sits two thirds across
     * and one third down, nudged a few pixels up and left, in a half-unit font.
     */
    private void drawMulti(Canvas canvas, float x, float y, SudokuBox box) {

        int[] numbers = box.getMultiNumbers();

        for (int number : numbers) {
            if (number == 0) continue;
            int i = number - 1;
            float xx = (unit * (i % 3) / 3) + x - 5;
            float yy = (float) (((unit * Math.floor(i / 3)) / 3) + y - 4);
            float fontSize = (float) (unit * 0.5);
            DrawAssest.DrawBoardText(canvas, xx, yy, fontSize, 2, "" + number, getContext());
        }

    }

    /**
     * Draw Controls
     * @param canvas
     */
    private void drawControls(Canvas canvas) {
        // After a finish, each frame counts up. On the fifth frame after the one that detected the
        // finish, the game stops and the controller moves to FINISH; stopPlaySudoku clears
        // isPlaying, so draw returns early from then on.
        if (isFinished) {
            finishCounter++;
            if (finishCounter > 4) {
                stopPlaySudoku();
                ((Choose)mainActivity).gameController.setGameStatus(GameStatus.FINISH).layerProcess();
            }
        }else{
            // Level name on the first line and elapsed time on the second, at the left of the top
            // area.
            DrawAssest.DrawCustomTextWithStrock(canvas, Color.WHITE, 3, offsetGab + unit * 0.3f, unit * 0.1f, 0, unit, gameLevel.toString(), getContext(), false);
            DrawAssest.DrawCustomTextWithStrock(canvas, Color.WHITE, 3, offsetGab + unit * 0.3f, unit * 1.1f, 0, unit, gameTimer.getTimeString(), getContext(), false);
            if(pauseIcon != null){
                canvas.drawBitmap(pauseIcon, pauseSrcRect, pauseDestRect, null);
            }


        }


    }

    /**
     * Function used to check if user played all his number and all number with no errors
     * @param i
     * @return
     */
    private boolean isNumberFullWithNoErrors(int i) {

        // Counts cells holding exactly i; any such cell with an error ends the check at once.
        // Notes do not count, since a multi cell stores 10.
        int counter = 0;
        for (int j = 0; j < 81; j++) {
            SudokuBox box = sudokuBoxes[j];
            if (box.getNumber() == i) {
                if (box.isError()) return false;
                counter++;
            }
        }

        // A complete, correct board has each digit exactly nine times.
        return counter == 9;

    }

    /**
     * Check If Sudoku Finished
     */
    private void checkFinished() {

        if (isFinished) return;

        // All nine digits must be complete; the first one that is not stops the check.
        for (int i = 1; i < 10; i++) {
            if (!isNumberFullWithNoErrors(i))
                return;
        }

        finish();
    }

    private void finish() {
        // Clearing selected removes the highlight from the finished board. The time is read before
        // the timer is paused, and finishCounter goes back to 0 to start the hand-off countdown in
        // drawControls.
        selected = 0;
        finishTime = gameTimer.getTime();

        updateTopTime(finishTime);

        finishTimeString = gameTimer.getTimeString();
        finishCounter = 0;
        gameTimer.pauseTimer();
        isFinished = true;
        soundController.stopMusic();
        soundController.play(GameSounds.FINISH);
    }

    /**
     * Function used to store the last time and the best time of the level
     * @param finishTime
     */
    private void updateTopTime(int finishTime) {
        SharedPreferences sp = getContext().getSharedPreferences("sudoku", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        // The best time for each level is stored under the lowercased level name plus "time", with
        // 0 meaning no record yet.
        int last = sp.getInt(gameLevel.toString().toLowerCase() + "time", 0);
        int min = last;
        // Example: with 300 stored, finishing in 250 makes 250 the new best and sets isNewTopTime,
        // while finishing in 400 keeps 300. "lasttime" always gets the latest result.
        if(finishTime < last || last == 0) {
            min = finishTime;
            isNewTopTime = true;
        }

        edit.putInt("lasttime", finishTime);
        edit.putInt(gameLevel.toString().toLowerCase() + "time", min);
        edit.commit();
    }

    public boolean getIsNewTopTime(){
        return this.isNewTopTime;
    }

    /**
     * Function used to draw the number selector
     * @param canvas
     */
    private void drawSelector(Canvas canvas) {
        int ringColor = 0xFF000000;
        for (int i2 = 0; i2 < 9; i2++) {
            // The ninth swatch is black, so its selection ring is drawn in white.
            if (i2 == 8) ringColor = 0xFFFFFFFF;
            int alpha = 200;
            // Unselected swatches are drawn with alpha 200. The selected one is opaque and gets a
            // second rectangle inset by five pixels.
            if (i2 == selected - 1) alpha = 255;
            int r = 15, a = 15;
            DrawAssest.DrawRect(canvas, sudokuColors[i2], i2 * unit + 1, zoneSelector, unit - 1, unit - 1, r, a, 0xFF000000, 2, alpha);
            if (i2 == selected - 1) {
                DrawAssest.DrawRect(canvas, sudokuColors[i2], i2 * unit + 5, 5 + zoneSelector, unit - 10, unit - 10, r, a, ringColor, 2, alpha);
            }
            DrawAssest.DrawBoardText(canvas, i2 * unit, zoneSelector, unit, 2, "" + (i2 + 1), getContext());
        }
    }

    /**
     * Function used to draw the board in it's position
     * @param canvas
     */
    private void drawBoard(Canvas canvas) {

        Paint p = new Paint();
        p.setAntiAlias(true);
        float offset = 0;

        for(int i=0; i<10 ; i++){

            if(i == 9)offset = -1f;

            p.setStrokeWidth(1f);
            if(i == 3 || i == 6) p.setStrokeWidth(4f);
            canvas.drawLine(i*unit+offset, zoneBoard, i*unit+offset, zoneBoard + unit * 9, p);

            // Horizontal lines reuse the width just set for the vertical line, so rows 3 and 6 are
            // also 4 px; only the top and bottom lines change to 2 px.
            if(i == 0 || i == 9) p.setStrokeWidth(2f);
            canvas.drawLine(0, zoneBoard + i*unit, DrawAssest.appWidth, zoneBoard + i*unit, p);
        }

    }

    /**
     * To Split events into two categories one for the board and other for the selector
     * @param x
     * @param y
     * @return
     */
    private GameAction processTouch(float x, float y) {
        //Selector click
        if (y >= zoneSelector) {
            // Example: x = 2.5 * unit gives ceil(2.5) = 3, so number 3; x = 0 gives 0 and is
            // ignored.
            int which = (int) Math.ceil(x / unit);

            if (which < 1 || which > 9) return null;

            // Tapping the selected number again clears the selection.
            if (selected == which) {
                selected = 0;
            } else {
                selected = which;
            }
            soundController.play(GameSounds.CLICK);
        }
        //Board clicked
        else if (y > zoneBoard){
            // Board taps need a selected number.
            if (selected == 0)
                return null;
            int cx = (int) Math.floor(x / unit);
            int cy = (int) Math.floor((y - zoneBoard) / unit);

            // Example: a tap 4.2 units from the left and 2.7 units below zoneBoard gives cx = 4,
            // cy = 2 and boxCode 22.
            int boxCode = cy * 9 + cx;

            if (boxCode > 80 || boxCode < 0)
                return null;

            int pn = sudokuBoxes[boxCode].getNumber();
            sudokuBoxes[boxCode].processNumber(selected);
            int n = sudokuBoxes[boxCode].getNumber();

            // pn and n are 0 (empty), 1 to 9, or 10 (multi). If the cell was empty or multi, only
            // a new single digit can conflict. Otherwise the old digit was removed or moved into
            // notes, so its errors must be recomputed.
            if (pn == 0 || pn == 10) {
                if (n != 0 && n != 10)
                    errorProcessing(n);
            } else {
                errorProcessing(pn);
            }

            soundController.play(GameSounds.CLICK);

        }
        else{
            // Above the board the only target is the pause icon, which returns PAUSE to the
            // caller.
            if(pauseDestRect.contains(x, y)) return GameAction.PAUSE;
        }

        return null;
    }

    /**
     * Function used to remove all errors of a given number
     * @param number
     */
    private void removeAllErrors(int number) {
        // Only clears flags; errorChecker only sets them, so errorProcessing calls this first.
        for (SudokuBox box : sudokuBoxes) {
            if (box.getNumber() == number) box.setError(false);
        }
    }

    /**
     * Function used to detect all error and disply it on the screen
     * @param number
     */
    private void errorChecker(int number) {

        // i names the i-th column, row and square at once. c1, r1 and s1 hold the previous index
        // in each where number was seen, and every further match marks both cells as errors.
        // Example: number 4 at indices 0 and 5 marks both through "y1".
        for (int i = 1; i < 10; i++) {
            int c1 = -1, r1 = -1, s1 = -1;

            for (int j = 0; j < 9; j++) {
                //Column
                int pos = gameData.get("x" + i).elementAt(j);
                if (sudokuBoxes[pos].getNumber() == number) {
                    if (c1 != -1) {
                        sudokuBoxes[c1].setError(true);
                        sudokuBoxes[pos].setError(true);
                    }
                    c1 = pos;
                }

                //Row
                pos = gameData.get("y" + i).elementAt(j);
                if (sudokuBoxes[pos].getNumber() == number) {
                    if (r1 != -1) {
                        sudokuBoxes[r1].setError(true);
                        sudokuBoxes[pos].setError(true);
                    }
                    r1 = pos;
                }

                //Big square
                pos = gameData.get("s" + i).elementAt(j);
                if (sudokuBoxes[pos].getNumber() == number) {
                    if (s1 != -1) {
                        sudokuBoxes[s1].setError(true);
                        sudokuBoxes[pos].setError(true);
                    }
                    s1 = pos;
                }

            }

        }

    }

    /**
     * Function used to process error in the game
     * @param number
     */
    private void errorProcessing(int number) {
        removeAllErrors(number);//Remove all errors for this number
        errorChecker(number);//check for errors and set the error in collumn, square, row
    }

    /**
     * Function used to return if sudoku is playing or not
     * @return isPlaying
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public GameAction onClicked(float x, float y) {

        // Touches are ignored once the board is finished.
        if(isFinished) return null;

        GameAction result = processTouch(x, y);
        // Redraws at once, so the change shows without waiting for another draw call.
        draw();
        return result;
    }

    /**
     * Starts a new Sudoku when a level is passed in
     * @param object
     */
    @Override
    public void controllerTrigger(Object object) {

        // Objects other than a GameAction are ignored.
        if (object instanceof GameAction) {
            gameLevel = (GameAction) object;
            startNewSudoku();
        }

    }

    /**
     * Function which call all the functions used to create a new Sudoku
     */
    private void startNewSudoku() {
        // createLevel replaces game and every box before the finish flags are reset.
        createLevel();
        // A game finished before in this layer leaves no finish state behind.
        isFinished = false;
        finishCounter = 0;
        isNewTopTime = false;
        // Makes the next draw switch the status to PLAY.
        startNewSudoku = true;
        gameTimer = new Timer();
        playSudoku();
    }

    /**
     * Function which will be called if user choose to restart his game
     */
    public void restartSudoku() {

        // Keeps the same game and discards only the player's entries; a new Timer starts the clock
        // over.
        placeGivens();
        startNewSudoku = true;
        gameTimer = new Timer();
        playSudoku();

    }

    /**
     * Function which create the game
     */
    private void createLevel() {
        sudokuCreator = new SudokuCreator();
        // placeGivens reads game[0] to game[80], with 0 as a blank.
        game = sudokuCreator.getGame(gameLevel);
        placeGivens();

    }

    /**
     * Puts fresh boxes on the board, with the givens of game set and made permanent
     */
    private void placeGivens() {
        for (int i = 0; i < 81; i++) {
            // Fresh boxes drop the player's entries and the givens of a game played before in
            // this layer. setNumber is ignored on permanent boxes, so the number must be set
            // before setPerminate(true).
            sudokuBoxes[i] = new SudokuBox();

            if (game[i] != 0) {
                sudokuBoxes[i].setNumber(game[i]);
                sudokuBoxes[i].setPerminate(true);
            }
        }
    }

    /**
     * Start Playing Sudoku
     */
    public void playSudoku() {
        switchSound(true);
        isPlaying = true;
        start();
    }

    /**
     * Pause Sudoku
     */
    public void stopPlaySudoku() {
        // Also releases the sound controller and pauses the timer, so time does not count while
        // the game is stopped.
        switchSound(false);
        isPlaying = false;
        stop();
        gameTimer.pauseTimer();
    }

    private void switchSound(boolean state){
        if(state){
            // The controller is created on first use and reused afterwards.
            if(soundController == null){
                soundController = new SoundController(getContext());
            }
            soundController.play(GameSounds.MUSIC);
        }else{
            if(soundController == null) return;
            soundController.release();
        }
    }

    /**
     * Decodes the pause icon when there is none yet or surfaceDestroyed has recycled it.
     */
    private void loadPauseIcon() throws IOException {
        if (pauseIcon == null || pauseIcon.isRecycled())
            pauseIcon = DrawAssest.decodeAsset(getContext(), "img/setting.png");
    }

    /**
     * Reloads the pause icon if needed and lets the game controller process the layer
     * @param holder
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {

            // Needed again because surfaceDestroyed recycles the bitmap.
            loadPauseIcon();

        } catch (IOException e) {
            e.printStackTrace();
        }
        super.surfaceCreated(holder);
        ((Choose)mainActivity).gameController.layerProcess();
    }

    /**
     * Releases the pause icon and pauses the game unless it is finishing
     * @param holder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // Recycled here and decoded again in surfaceCreated.
        if(pauseIcon != null) pauseIcon.recycle();

        // A counter above 4 means drawControls has already stopped the game and set FINISH.
        // Otherwise the game pauses, and the controller goes from PLAY to PAUSE only if it was in
        // PLAY.
        if(finishCounter <= 4){
            stopPlaySudoku();
            if(((Choose)mainActivity).gameController.getGameStatus() == GameStatus.PLAY)((Choose)mainActivity).gameController.setGameStatus(GameStatus.PAUSE);
        }

        super.surfaceDestroyed(holder);
    }

    public static final Parcelable.Creator<Sudoku> CREATOR = new Parcelable.Creator<Sudoku>() {
        @Override
        public Sudoku createFromParcel(Parcel source) {
            return null;
        }

        @Override
        public Sudoku[] newArray(int size) {
            return new Sudoku[size];
        }
    };


    @Override
    public String toString() {
        return "Sudoku{" +
                "boardData=" + Arrays.toString(boardData) +
                ", sudokuCreator=" + sudokuCreator +
                ", gameLevel=" + gameLevel +
                ", gameStatus=" + gameStatus +
                ", isPlaying=" + isPlaying +
                ", startNewSudoku=" + startNewSudoku +
                ", unit=" + unit +
                ", zoneControls=" + zoneControls +
                ", zoneBoard=" + zoneBoard +
                ", zoneSelector=" + zoneSelector +
                ", sudokuColors=" + Arrays.toString(sudokuColors) +
                ", boxBackColor=" + boxBackColor +
                ", errorColor=" + errorColor +
                ", gameData=" + gameData +
                ", sudokuBoxes=" + Arrays.toString(sudokuBoxes) +
                ", game=" + Arrays.toString(game) +
                ", selected=" + selected +
                ", isFinished=" + isFinished +
                ", eventNotConsumed=" + eventNotConsumed +
                '}';
    }

    /**
     * Frames drawn since finish; compared with 4 in drawControls and surfaceDestroyed.
     */
    private int finishCounter;

    /**
     * Elapsed time at finish, as returned by Timer.getTime.
     */
    private int finishTime;

    /**
     * Timer text frozen at the moment of finish.
     */
    private String finishTimeString;

    public int getFinishTime() {
        return finishTime;
    }

    public GameAction getGameLevel() {
        return gameLevel;
    }
}
