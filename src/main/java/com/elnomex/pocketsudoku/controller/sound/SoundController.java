package com.elnomex.pocketsudoku.controller.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.elnomex.pocketsudoku.R;
import com.elnomex.pocketsudoku.assest.GameSounds;

/**
 * Plays the looping music and the one-shot sounds, as the "music" and "sound" switches in the
 * "sudoku" preferences allow at the time of each call. A sound whose player can't be made is
 * skipped.
 */
public class SoundController {

    Context context;
    MediaPlayer music;

    public SoundController(Context context) {
        this.context = context;
    }

    public void play(GameSounds sound) {
        SharedPreferences sp = context.getSharedPreferences("sudoku", Context.MODE_PRIVATE);
        if (sound == GameSounds.MUSIC) {
            if (!sp.getBoolean("music", true) || music != null) return;
            music = MediaPlayer.create(context, R.raw.music);
            if (music == null) return;
            music.setLooping(true);
            music.start();
            return;
        }
        if (!sp.getBoolean("sound", true)) return;
        int resource = R.raw.click;
        if (sound == GameSounds.SELECT) resource = R.raw.select;
        if (sound == GameSounds.FINISH) resource = R.raw.finish;
        MediaPlayer player = MediaPlayer.create(context, resource);
        if (player == null) return;
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    public void stopMusic() {
        if (music != null) music.stop();
    }

    /**
     * Frees the music, so the next play(MUSIC) makes it again.
     */
    public void release() {
        if (music == null) return;
        music.release();
        music = null;
    }
}
