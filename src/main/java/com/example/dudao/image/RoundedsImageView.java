package com.example.dudao.image;

import android.content.Context;
import android.util.AttributeSet;

/** An image with rounded corners, as a line's picture in the line list. */
public class RoundedsImageView extends RoundedImageView {
	public RoundedsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
