/*
 * Draws the 27 labels in equal cells down the view's height. A touch maps its y to a cell, reports
 * that label to the listener and shows it in the optional text view while the finger is down.
 * Lifting or cancelling hides the text view, and every touch is consumed.
 */
package com.example.dudao.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** The letters A to Z and #, down a list's side: touching one tells the listener and shows it. */
public class SideBar extends View {
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	private TextView textView;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: a height of 540 gives cells of 20 px.
		float cell = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// Each baseline sits at 80% of its cell, so with 20 px cells "A" is drawn at y 16 and
			// "B" at y 36.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: y 100 on a 540 px bar gives 5.0, which is "F". A slightly negative y truncates
		// to 0 and counts as "A", while y at or below the bottom gives 27 or more and is ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		boolean up = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
		// Fires on every down and move event inside the bar, even when the letter has not changed,
		// so listeners get repeats.
		if (!up && index >= 0 && index < LETTERS.length) {
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textView != null) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(VISIBLE);
			}
		} else if (up && textView != null) {
			// The listener is not called when the touch ends; only the text view is hidden.
			textView.setVisibility(INVISIBLE);
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}
}
