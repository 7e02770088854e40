package com.example.dudao.view;

import android.content.Context;
import android.util.AttributeSet;

/** A scroll view that shows its pinned row (v1) once the content's first row has scrolled away. */
public class MScrollView1 extends NScrollView {
	public MScrollView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
