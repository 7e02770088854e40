package com.example.dudao.imagemap.core;

import android.view.View;

/** A view standing on one point of the map, filled by its delegate each time it is shown. */
public class Bubble {

    /** Fills the bubble's view for the shape it is shown on. */
    public interface RenderDelegate {
        void onDisplay(Shape shape, View bubbleView);
    }

    private final View view;
    private final RenderDelegate delegate;
    private boolean shown;
    private float x, y;

    public Bubble(View view, RenderDelegate delegate) {
        this.view = view;
        this.delegate = delegate;
    }

    public View getView() {
        return view;
    }

    public boolean isShown() {
        return shown;
    }

    /** The point it stands on, in the picture's pixels. */
    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void showAt(Shape shape, float x, float y) {
        this.x = x;
        this.y = y;
        shown = true;
        delegate.onDisplay(shape, view);
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        shown = false;
        view.setVisibility(View.INVISIBLE);
    }
}
