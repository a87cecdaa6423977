/*
 * Statuses GameController uses as layer-map keys, with FINISH turning into BRAVO.
 */
package com.elnomex.pocketsudoku.assest;

public enum	GameStatus {
PLAY,CHOOSE,PAUSE,SETTING,QUIT,BRAVO,FINISH
}
