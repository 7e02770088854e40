package com.example.dudao.video;

import android.media.MediaPlayer;

/** The one media player the video screens share: at most one video plays at a time. */
public class MediaHelp {
	private static MediaPlayer player;

	public static MediaPlayer getInstance() {
		if (player == null) {
			player = new MediaPlayer();
		}
		return player;
	}

	public static void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public static void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public static void resume() {
		if (player != null) {
			player.start();
		}
	}
}
