/*
 * A clickable view drawn as a pill-shaped track with a white knob at its left or right end,
 * depending on toggleOn. A tap flips the state, redraws, and then tells the listener the new
 * value. setToggleOn changes and redraws the state without telling the listener.
 */
package com.example.dudao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** An on/off switch: a tap flips it and tells the listener; setToggleOn only sets it. */
public class ToggleButton extends View {
	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean toggleOn;
	private OnToggleChanged listener;

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleOn = !toggleOn;
				invalidate();
				if (listener != null) {
					listener.onToggle(toggleOn);
				}
			}
		});
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	public void setToggleOn(boolean on) {
		toggleOn = on;
		invalidate();
	}

	public boolean isToggleOn() {
		return toggleOn;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		paint.setColor(toggleOn ? 0xFFFF7F24 : 0xFFCCCCCC);
		// A corner radius of half the height gives the track fully round ends.
		canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2, h / 2, paint);
		paint.setColor(0xFFFFFFFF);
		// The knob's centre sits half a height in from the active end, and its radius is 2px less
		// than half the height, leaving a thin rim of track colour.
		canvas.drawCircle(toggleOn ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
	}
}
