/*
 * Uses the platform VideoView under its own class name, with the constructor used when it is
 * inflated from layout XML.
 */
package com.example.dudao.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** A video view. */
public class MyVideoView extends VideoView {
	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
