/*
 * Callback that receives the x and y of each touch-down that TouchLayout forwards.
 */
package com.elnomex.pocketsudoku.touchassest;

public interface TouchCapsul {

    void onTouch(float x , float y);
}
