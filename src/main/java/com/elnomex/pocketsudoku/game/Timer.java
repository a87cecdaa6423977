package com.elnomex.pocketsudoku.game;

import java.util.Date;

public class Timer {

	private int elapsedSeconds = 0;
	private double nowTime;
	private double oldTime;
	private boolean pauseTimer = true;
	
	public void continueTimer() {
		pauseTimer = false;
		// Resetting oldTime keeps paused time out of the count. The timer starts paused, so the
		// first getTime counts from zero.
		oldTime = nowTime = Math.floor((new Date().getTime())/1000);
	}
	
	public int getTime() {
		if (pauseTimer)
			continueTimer();
		nowTime = Math.floor((new Date().getTime())/1000);
		elapsedSeconds += nowTime - oldTime;
		oldTime = nowTime;
		return elapsedSeconds;
	}
	
	public String getTimeString() {
		// get current time
		int currentTime = getTime();
		// For example, 3725 seconds gives 62 minutes, 1 hour, 5 seconds and then 2 minutes, shown
		// as "1:02:05".
		int minutes = currentTime / 60;
		int hours = minutes / 60;		
		int seconds = currentTime % 60;
		minutes = minutes % 60;		
		String temp = "" + seconds;
		if (seconds < 10)
			temp = "0" + temp;
		// finish making a string for the game to present it
		if (hours > 0)
			return hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + temp;
		else if (minutes > 0)
			return minutes + ":" + temp;
		else
			return temp;
	}
	
	public void pauseTimer() {
		// Counts the time since the last read, which resuming would otherwise drop.
		if (!pauseTimer)
			getTime();
		pauseTimer = true;
	}
}
