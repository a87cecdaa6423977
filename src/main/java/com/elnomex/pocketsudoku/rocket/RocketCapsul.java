package com.elnomex.pocketsudoku.rocket;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface RocketCapsul {

    void draw();    //draw the new rocket pos .
}
