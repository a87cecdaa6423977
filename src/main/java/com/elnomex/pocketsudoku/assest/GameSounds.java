/*
 * Four sound identifiers, one for music and three named after game events.
 */
package com.elnomex.pocketsudoku.assest;

public enum GameSounds {
MUSIC,
CLICK,SELECT,FINISH
}
