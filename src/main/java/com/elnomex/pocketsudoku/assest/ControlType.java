/*
 * Control kinds that decide which images a TouchRect loads and returns.
 */
package com.elnomex.pocketsudoku.assest;

public  enum ControlType {
	BUTTON,CHECK,IMAGEBUTTON
}
