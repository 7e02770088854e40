package com.example.dudao.text;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text whose lines are spread to both edges, as far as the platform can justify them. */
public class JustifyTextView extends TextView {
	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
	}
}
