/*
 * Actions that layers return from touches and that GameController acts on.
 */
package com.elnomex.pocketsudoku.assest;

public enum GameAction {
SETTINGS,PAUSE,RESUME,RESTART,QUIT,HARD,MEDIUM,EASY,NUMBER,SUDOKU,SOUND,MUSIC,FINISH,EXITBRAVO,NEWGAME
}
