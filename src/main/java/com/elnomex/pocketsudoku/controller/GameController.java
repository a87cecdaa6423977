/*
 * Runs the screen flow. One layer is kept per GameStatus, layerProcess creates and attaches
 * missing layers, and each touch goes to the current layer, whose returned GameAction
 * processAction turns into a status change. The Sudoku layer is also held in playLayer so pause,
 * resume and finish can reach it; removePlayLayer drops it from the map, the field and the view
 * tree together. intialize must run before touches because it supplies the activity and frame that
 * layers attach to.
 */
package com.elnomex.pocketsudoku.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elnomex.pocketsudoku.Choose;
import com.elnomex.pocketsudoku.R;
import com.elnomex.pocketsudoku.assest.GameAction;
import com.elnomex.pocketsudoku.assest.GameStatus;
import com.elnomex.pocketsudoku.drawlayer.SurfaceLayer;
import com.elnomex.pocketsudoku.game.ChooseLevel;
import com.elnomex.pocketsudoku.game.GameLayerInterface;
import com.elnomex.pocketsudoku.game.Sudoku;
import com.elnomex.pocketsudoku.game.extralayer.Bravo;
import com.elnomex.pocketsudoku.game.extralayer.SettingAndPause;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.HashMap;

public class GameController {

	Sudoku playLayer;
	GameStatus gameStatus = GameStatus.CHOOSE;
	/**
	 * A layer found here for the current status is reused and only brought to the front.
	 */
	HashMap<GameStatus, GameLayerInterface> layers = new HashMap<GameStatus, GameLayerInterface>();
	GameAction layerGameAction;
	Activity mainActivity;
	Bundle savedInstanceState;
	FrameLayout mainFrameLayout;
	
	/**
	 * Returns the current status's layer, creating, storing and attaching it when missing. PLAY
	 * reuses playLayer if set, and PAUSE wraps playLayer. SETTING and statuses not listed return
	 * null and store nothing.
	 */
	public GameLayerInterface layerProcess() {
		GameLayerInterface gameLayer = layers.get(gameStatus);
		if (gameLayer != null) {
				gameLayer.setZOrderOnTop(true);
				return gameLayer;
		}
		switch (gameStatus) {
		case PLAY:
			if (playLayer == null)
				playLayer = new Sudoku(mainActivity, true, null);
			gameLayer = playLayer;
			break;
		case CHOOSE:
			gameLayer = new ChooseLevel(mainActivity, false, null);
			break;
		case PAUSE:
			gameLayer = new SettingAndPause(playLayer);
			break;
		case SETTING:
			break;
		case FINISH:
			// Counts finished games in the "rate" preference and stops storing at 20. The prompt
			// shows while the new count is 1 to 19: once 19 is stored, each finish reads 19, gets
			// 20, stores nothing and hides it.
			int gameRate = mainActivity.getSharedPreferences("sudoku",
					Context.MODE_PRIVATE).getInt("rate", 0);

			gameRate++;
			if (gameRate < 20)
				mainActivity.getSharedPreferences("sudoku",
						Context.MODE_PRIVATE).edit().putInt("rate", gameRate)
						.commit();
			boolean showRate = gameRate > 0 && gameRate < 20;
			// Bravo needs the finished game's time, level and top-time flag, so playLayer must
			// still be set here.
			GameLayerInterface bravo = new Bravo(layers.get(GameStatus.CHOOSE),
					playLayer.getFinishTime(), playLayer.getGameLevel(),
					playLayer.getIsNewTopTime(), showRate);
			layers.put(GameStatus.BRAVO, bravo);
			bravo.attachToParent(mainFrameLayout, true);
			// removePlayLayer switches the status to BRAVO, and the recursive call then finds the
			// stored Bravo layer and brings it to the front.
			removePlayLayer(GameStatus.BRAVO);
			layerProcess();
			return null;
			default:
				return null;
		}
		if (gameLayer != null) {
			layers.put(gameStatus, gameLayer);
			gameLayer.attachToParent(mainFrameLayout, true);
			return gameLayer;
		} else {
			return null;
		}
	}

	/**
	 * Both the play and the pause layer leave the map before the view is detached, so no later
	 * lookup returns the detached Sudoku.
	 */
	private void removePlayLayer(GameStatus gs) {
		layers.remove(GameStatus.PLAY);
		layers.remove(GameStatus.PAUSE);
		Sudoku prev = playLayer;
		playLayer = null;
		setGameStatus(gs);
		if (prev != null)
		((ViewGroup) (prev.getParent())).removeView(prev);
	}
		
	private void showBigAd() {
		((Choose)mainActivity).showInterstAd();
		
	}

	/**
	 * Only the first non-null activity, frame and bundle are kept. The level chooser is made
	 * first. A restored game is rebuilt against the current activity above it, and its pause
	 * screen is made once its surface exists. BRAVO, or a state with no saved game, falls back to
	 * CHOOSE.
	 */
	public void intialize(Choose mainActivity, Bundle savedInstanceState) {
		if (this.mainActivity == null)
			this.mainActivity = mainActivity;
		if (mainFrameLayout == null)
			mainFrameLayout = mainActivity.findViewById(R.id.gameFrame);
		
		if (this.savedInstanceState == null)
			this.savedInstanceState = savedInstanceState;
		layerProcess();
		if (savedInstanceState != null) {
			Sudoku sudoku = savedInstanceState
					.getParcelable("playLayer");
			if (sudoku != null){
				playLayer = new Sudoku(this.mainActivity, true, null, sudoku);
				layers.put(GameStatus.PLAY, playLayer);
				playLayer.attachToParent(mainFrameLayout, true);
			}
			
			gameStatus = (GameStatus) savedInstanceState.get("gameStatus");
			if (gameStatus == GameStatus.BRAVO)
				gameStatus = GameStatus.CHOOSE;
			if (playLayer==null)
				gameStatus = GameStatus.CHOOSE;
		}
	}

	/**
	 * A running game is paused before it is saved, so it comes back on the pause screen. The
	 * status is saved even without a game, and intialize then resets it to CHOOSE.
	 */
	public void addDataToInstantState(Bundle savedInstanceState) {
		if (playLayer != null) {
			playLayer.stopPlaySudoku();
			if (gameStatus == GameStatus.PLAY)
				gameStatus = GameStatus.PAUSE;
			savedInstanceState.putParcelable("playLayer", playLayer);
		}
		if (gameStatus != null)
			savedInstanceState.putSerializable("gameStatus", gameStatus);
	}

	private void setLayerToFront(SurfaceLayer layer) {
		layer.setZOrderOnTop(true);
	}

	public void processTouch(float x, float y) {
		if (layers.get(gameStatus) != null)
			layerGameAction = layers.get(gameStatus).onClicked(x, y);
		processAction();
	}

	/**
	 * An action matches at most one branch. A level sets PLAY and passes the level to the play
	 * layer. PAUSE stops the game only if it was playing, then calls drawAdsBlockScreen and
	 * showInterstAd. MUSIC and SOUND only rerun layerProcess for the current status.
	 */
	private void processAction() {
		if (layerGameAction != null) {

			if (layerGameAction == GameAction.EASY
					|| layerGameAction == GameAction.MEDIUM
					|| layerGameAction == GameAction.HARD) {
				gameStatus = GameStatus.PLAY;
				GameLayerInterface curentLayer=layerProcess();
				curentLayer.controllerTrigger(layerGameAction);
			}
			if (layerGameAction == GameAction.PAUSE) {
				if (gameStatus == GameStatus.PLAY)
					playLayer.stopPlaySudoku();
				gameStatus = GameStatus.PAUSE;
				playLayer.drawAdsBlockScreen();
				showBigAd();

			}
			// The casts hold because the PLAY entry is always playLayer.
			if (layerGameAction == GameAction.RESUME) {
				gameStatus = GameStatus.PLAY;
				((Sudoku) layerProcess()).playSudoku();
			}
			if (layerGameAction == GameAction.RESTART) {
				gameStatus = GameStatus.PLAY;
				((Sudoku) layerProcess()).restartSudoku();
			}
			if (layerGameAction == GameAction.NEWGAME) {
				removePlayLayer(GameStatus.CHOOSE);
				layerProcess();
			}
			if (layerGameAction == GameAction.MUSIC
					|| layerGameAction == GameAction.SOUND) {
				layerProcess();
			}
			if (layerGameAction == GameAction.EXITBRAVO) {
				setGameStatus(GameStatus.CHOOSE);
				showBigAd();
			}
			if (layerGameAction == GameAction.QUIT) {
				mainActivity.onBackPressed();
			}

		}
	}

	private void saveObjectTOfile(Context context, Object object,
			String filename) {

		FileOutputStream fos;
		try {
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.close();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private Object getObjectFromfile(Context context, String filename) {
		Object result = null;
		FileInputStream fos;
		try {
			fos = context.openFileInput(filename);
			ObjectInputStream oos = new ObjectInputStream(fos);
			result = oos.readObject();
			oos.close();
			fos.close();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns this so calls can chain. It creates or attaches no layer.
	 */
	public GameController setGameStatus(GameStatus gameStatus) {
		this.gameStatus = gameStatus;
        return this;
	}
	/**
	 * Before intialize or before measuring this is 0, and getGameFrameHeight then uses appHeight.
	 */
	public float getGameHeight(){
		if(mainFrameLayout==null)
			return 0;
		return mainFrameLayout.getMeasuredHeight();
	}

	public GameStatus getGameStatus() {
		return gameStatus;
	}

}
