package com.example.dudao.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.dudao.R;

/**
 * A header (sticky_header) above content (sticky_content): dragging up folds the header away
 * before the content scrolls; dragging down unfolds it again once the listener says the content
 * is at its top and gives the touch up.
 */
public class StickyLayout extends LinearLayout {
	public interface OnGiveUpTouchEventListener {
		boolean giveUpTouchEvent(MotionEvent event);
	}

	private OnGiveUpTouchEventListener listener;
	private View header;
	private int headerHeight = -1;
	private float lastY;

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (header == null) {
			header = findViewById(R.id.sticky_header);
			headerHeight = header.getHeight();
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
			return false;
		}
		float dy = event.getY() - lastY;
		int shown = header.getLayoutParams().height < 0 ? header.getHeight() : header.getLayoutParams().height;
		return event.getAction() == MotionEvent.ACTION_MOVE && (dy < 0 && shown > 0
				|| dy > 0 && shown < headerHeight && listener != null && listener.giveUpTouchEvent(event));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && header != null) {
			int shown = header.getLayoutParams().height < 0 ? header.getHeight() : header.getLayoutParams().height;
			header.getLayoutParams().height = Math.max(0, Math.min(headerHeight, shown + (int) (event.getY() - lastY)));
			header.requestLayout();
		}
		lastY = event.getY();
		return true;
	}
}
