/*
 * Plays one video full screen in a VideoSuperPlayer and starts at the "position" extra in
 * milliseconds, which defaults to 0. The close tap, the full-screen tap, the end of playback and
 * the back key all finish the activity with RESULT_OK and the millisecond reached. Subclasses such
 * as FullVideoActivity change only where the URL comes from.
 */
package com.example.dudao.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.dudao.bean.VideoXQ;

/**
 * A video's page played full screen, from where the caller left it; closing it hands the
 * position reached back as "position".
 */
public class FullVideoXqActivity extends Activity {
	private VideoSuperPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		player = new VideoSuperPlayer(this, null);
		setContentView(player);
		player.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
			@Override
			public void onCloseVideo() {
				finishWithPosition();
			}

			@Override
			public void onSwitchPageType() {
				finishWithPosition();
			}

			@Override
			public void onPlayFinish() {
				finishWithPosition();
			}
		});
		// The shared player is released first so getInstance builds a new one, which stops
		// whatever the calling screen was playing.
		MediaHelp.release();
		player.loadAndPlay(MediaHelp.getInstance(), videoUrl(), getIntent().getIntExtra("position", 0), true);
	}

	protected String videoUrl() {
		return ((VideoXQ) getIntent().getSerializableExtra("video")).getVideourl();
	}

	@Override
	public void onBackPressed() {
		finishWithPosition();
	}

	private void finishWithPosition() {
		// getCurrentPosition gives 0 when the player has not reached a queryable state, so an
		// early exit returns 0.
		setResult(RESULT_OK, new Intent().putExtra("position", player.getCurrentPosition()));
		finish();
	}
}
