package com.example.dudao.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.example.dudao.view.MapViewGroup;

public class AlphaAnimator {

    /**
     * Scales the view on both axes from startx to end. A shrinking run (end < startx) calls
     * initPoint when it starts and keepInBounds on every frame; a growing run calls initPoint only after it
     * ends.
     */
    public static void animAlphaToView(final MapViewGroup thisGroup,
                                  final View view, final float startx, final float end,
                                  final long duration) {
        ValueAnimator va = ValueAnimator.ofFloat(startx, end);
        //addListener只是为了确定初始化的点的位置
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (end < startx) {
                    thisGroup.initPoint();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (end > startx) {
                    thisGroup.initPoint();
                }
            }
        });

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (end < startx) {
                    thisGroup.keepInBounds();
                }
                // Both axes get the same animated value, so the view keeps its aspect ratio
                // throughout.
                view.setScaleX((Float) animation.getAnimatedValue());
                view.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        //缩放的动画
        va.setDuration(duration);
        va.start();
    }
}
