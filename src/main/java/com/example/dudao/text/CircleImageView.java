/*
 * An image view clipped to the largest circle centred in the view, so only the round part of the
 * image is drawn; padding plays no part in the circle.
 */
package com.example.dudao.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image cut to a circle, for avatars. */
public class CircleImageView extends ImageView {
    /**
     * Reused and reset on each draw.
     */
    private final Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The radius is half the shorter side: a 100 by 60 view gets a circle at (50,30) with
        // radius 30.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Clipping must come before super.onDraw so that it bounds the image drawn there.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
