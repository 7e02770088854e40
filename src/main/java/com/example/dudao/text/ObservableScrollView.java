package com.example.dudao.text;

import android.content.Context;
import android.util.AttributeSet;

import com.example.dudao.view.DqScrollView;

/** The scroll view of the form screens; it tells its listener each time it scrolls. */
public class ObservableScrollView extends DqScrollView {
    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
