/*
 * A ScrollView that passes every scroll change on to one listener after the view's own handling.
 * The listener receives the view together with the new and old horizontal and vertical scroll
 * offsets in pixels. With no listener set, nothing is reported.
 */
package com.example.dudao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** A scroll view that tells a listener each time it scrolls. */
public class DqScrollView extends ScrollView {
    public interface ScrollViewListener {
        void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;

    public DqScrollView(Context context) {
        super(context);
    }

    public DqScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DqScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The platform handling runs first, so the listener sees the view already scrolled.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
