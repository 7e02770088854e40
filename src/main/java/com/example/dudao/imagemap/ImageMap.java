package com.example.dudao.imagemap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.example.dudao.imagemap.core.Bubble;
import com.example.dudao.imagemap.core.Shape;

import java.util.ArrayList;
import java.util.List;

/**
 * A map picture fitted into the view, with shapes drawn on it and a bubble view standing on the
 * point of the last shape added with addShapeAndRefToBubble.
 */
public class ImageMap extends FrameLayout {
    private final List<Shape> shapes = new ArrayList<Shape>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Maps the picture's pixels to the view. */
    private final Matrix matrix = new Matrix();
    private final float[] point = new float[2];
    private Bitmap mapBitmap;
    private Bubble bubble;

    public ImageMap(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public ImageMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setMapBitmap(Bitmap bitmap) {
        mapBitmap = bitmap;
        requestLayout();
        invalidate();
    }

    /** Adds the shape and stands the bubble on (x, y), in the picture's pixels. */
    public void addShapeAndRefToBubble(Shape shape, double x, double y) {
        shapes.add(shape);
        if (bubble != null) {
            bubble.showAt(shape, (float) x, (float) y);
        }
        requestLayout();
        invalidate();
    }

    /** Starts the drawing over: no shapes, the bubble hidden, the picture fitted again. */
    public void initlazy() {
        shapes.clear();
        if (bubble != null) {
            bubble.hide();
        }
        requestLayout();
        invalidate();
    }

    public void clearShapes() {
        shapes.clear();
        invalidate();
    }

    /** Replaces the bubble; it stays hidden until a shape is added with addShapeAndRefToBubble. */
    public void setBubbleView(View view, Bubble.RenderDelegate delegate) {
        if (bubble != null) {
            removeView(bubble.getView());
        }
        bubble = new Bubble(view, delegate);
        view.setVisibility(View.INVISIBLE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        matrix.reset();
        if (mapBitmap != null) {
            matrix.setRectToRect(new RectF(0, 0, mapBitmap.getWidth(), mapBitmap.getHeight()),
                    new RectF(0, 0, right - left, bottom - top), Matrix.ScaleToFit.CENTER);
        }
        if (bubble != null && bubble.isShown()) {
            // The bubble's bottom centre stands on its point.
            View view = bubble.getView();
            point[0] = bubble.getX();
            point[1] = bubble.getY();
            matrix.mapPoints(point);
            int l = Math.round(point[0] - view.getMeasuredWidth() / 2f);
            int t = Math.round(point[1] - view.getMeasuredHeight());
            view.layout(l, t, l + view.getMeasuredWidth(), t + view.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mapBitmap != null && !mapBitmap.isRecycled()) {
            canvas.drawBitmap(mapBitmap, matrix, bitmapPaint);
        }
        for (Shape shape : shapes) {
            shape.draw(canvas, shapePaint, matrix);
        }
    }
}
