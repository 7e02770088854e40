/*
 * Wraps one MediaPlayer. playUrl prepares asynchronously and starts once prepared, then posts a
 * main-thread runnable that moves the seek bar once a second. stop removes that runnable and
 * releases the player, and it sets mediaPlayer to null, so play, pause and playUrl then need a new
 * Player.
 */
package com.example.dudao.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

/** Plays an audio file on the platform player and moves its seek bar along as it plays. */
public class Player {
	public MediaPlayer mediaPlayer;
	private final SeekBar seekBar;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable progress = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null && mediaPlayer.isPlaying() && mediaPlayer.getDuration() > 0) {
				// Multiplies before dividing so the integer result keeps its precision: max 100 at
				// 30000 of 120000 ms gives 25.
				seekBar.setProgress(seekBar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration());
			}
			// Reposts while the player exists, even when paused, so the bar moves again after
			// play().
			if (mediaPlayer != null) {
				handler.postDelayed(this, 1000);
			}
		}
	};

	public Player(SeekBar seekBar) {
		this.seekBar = seekBar;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public void playUrl(String url) {
		try {
			// Reset puts the player back to idle from any state, so a new URL can be set after an
			// earlier one.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					handler.post(progress);
				}
			});
			// Does not block; playback starts in onPrepared.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// If the source cannot be set, nothing plays and the seek bar is not updated.
			e.printStackTrace();
		}
	}

	public void play() {
		mediaPlayer.start();
	}

	public void pause() {
		mediaPlayer.pause();
	}

	public void stop() {
		// Removed before the player is released so that no pending update touches it.
		handler.removeCallbacks(progress);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
