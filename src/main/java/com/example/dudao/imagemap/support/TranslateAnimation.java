package com.example.dudao.imagemap.support;

/** A move by pixel offsets, from (fromX, fromY) to (toX, toY). */
public class TranslateAnimation extends android.view.animation.TranslateAnimation {

    public TranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
    }
}
