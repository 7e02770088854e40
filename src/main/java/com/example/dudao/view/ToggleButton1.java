package com.example.dudao.view;

import android.content.Context;
import android.util.AttributeSet;

/** The settings screens' on/off switch: a ToggleButton. */
public class ToggleButton1 extends ToggleButton {
	public ToggleButton1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
