package com.example.dudao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A scroll view that shows a pinned copy of its content's first row (v1) once that row has
 * scrolled out of sight, and hides it again when the row comes back.
 */
public class NScrollView extends ScrollView {
	private View v1;

	public NScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setV1(View v1) {
		this.v1 = v1;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (v1 != null && getChildCount() > 0) {
			View first = ((ViewGroup) getChildAt(0)).getChildAt(0);
			v1.setVisibility(first != null && t >= first.getBottom() ? View.VISIBLE : View.GONE);
		}
	}
}
