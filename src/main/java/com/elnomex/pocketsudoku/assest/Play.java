/*
 * Background task that calls draw on a RocketCapsul every 200 ms until stop clears the volatile
 * flag. The capsule comes from the first execute argument, not from the field.
 */
package com.elnomex.pocketsudoku.assest;

import android.os.AsyncTask;

import com.elnomex.pocketsudoku.rocket.RocketCapsul;

public class Play extends AsyncTask{
	RocketCapsul rocketCapsul;
	volatile Boolean doPlay=true;
	@Override
	protected Object doInBackground(Object... params) {
		RocketCapsul capsul=(RocketCapsul)params[0];
		while (doPlay) {
			capsul.draw();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		
		}return null;
	}
	public void stop(){
		doPlay=false;
	}

}
