/*
 * An image view clipped to a rounded rectangle over the whole view. The corner radius is a fixed
 * 10 dp, converted to pixels on every draw.
 */
package com.example.dudao.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image with rounded corners. */
public class XCRoundRectImageView extends ImageView {
    private final Path path = new Path();

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 10 dp in pixels: at density 3 this gives 30.
        float radius = 10 * getResources().getDisplayMetrics().density;
        path.reset();
        // The rectangle covers the full width and height, ignoring padding.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // Clipping must come before super.onDraw so that it bounds the image drawn there.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
