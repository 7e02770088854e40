/*
 * A frame holding a full-size SurfaceView with a close text at the top right and a full-screen
 * text at the bottom right, which report taps to the callback. loadAndPlay borrows a MediaPlayer
 * owned elsewhere, attaches it to the surface now or once the surface exists, and starts it at the
 * requested millisecond once it is prepared. setVideoPlayCallback can be called before or after
 * loadAndPlay, because every tap and the completion event read the callback field when they fire.
 */
package com.example.dudao.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A video view: it plays a video on the player it is handed, with a close control and a full
 * screen control, and tells its callback when either is tapped or the video ends.
 */
public class VideoSuperPlayer extends FrameLayout {
	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();
	}

	private final SurfaceView surface;
	private MediaPlayer player;
	private VideoPlayCallbackImpl callback;
	private SurfaceHolder.Callback surfaceCallback;

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		surface = new SurfaceView(context);
		// The surface is added first, so the two controls added after it draw above the video.
		addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		addView(control(context, "关闭", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onCloseVideo();
				}
			}
		}), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		addView(control(context, "全屏", new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onSwitchPageType();
				}
			}
		}), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
	}

	private static TextView control(Context context, String text, OnClickListener listener) {
		TextView control = new TextView(context);
		control.setText(text);
		control.setTextColor(Color.WHITE);
		// The padding is given in raw pixels, so the tap area is not scaled by screen density.
		control.setPadding(24, 16, 24, 16);
		control.setOnClickListener(listener);
		return control;
	}

	/** Plays url on the player from the given millisecond. */
	public void loadAndPlay(MediaPlayer mediaPlayer, String url, final int position, boolean fullScreen) {
		player = mediaPlayer;
		setVisibility(VISIBLE);
		try {
			// reset puts the player back to idle, which setDataSource requires even if the player
			// was used before.
			player.reset();
			player.setDataSource(url);
			// If the surface already exists it is attached now; otherwise surfaceCreated attaches
			// it later.
			if (surface.getHolder().getSurface() != null && surface.getHolder().getSurface().isValid()) {
				player.setDisplay(surface.getHolder());
			}
			// The previous call's callback is removed so that repeated calls do not pile up
			// callbacks on the holder.
			surface.getHolder().removeCallback(surfaceCallback);
			surface.getHolder().addCallback(surfaceCallback = new SurfaceHolder.Callback() {
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					// After close sets player to null, a newly created surface is no longer bound
					// to the player.
					if (player != null) {
						player.setDisplay(holder);
					}
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				}

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
				}
			});
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// The seek happens only once the player is prepared. For example, position
					// 30000 starts playback 30 seconds in.
					mp.seekTo(position);
					mp.start();
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (callback != null) {
						callback.onPlayFinish();
					}
				}
			});
			// prepareAsync returns at once, and playback begins only in onPrepared above.
			player.prepareAsync();
		} catch (Exception e) {
			// A failing URL or player state is only printed: the view stays visible, nothing
			// plays, and no callback fires.
			e.printStackTrace();
		}
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		this.callback = callback;
	}

	/**
	 * Returns 0 when no player was given or the player's state does not allow the query.
	 */
	public int getCurrentPosition() {
		try {
			return player == null ? 0 : player.getCurrentPosition();
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	/** Stops showing the video; the player itself is released by its owner. */
	public void close() {
		// Only the reference is dropped; the player keeps playing until its owner releases it.
		player = null;
	}
}
