package com.example.dudao.imagemap.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/** A mark drawn on the map picture, in the picture's pixels. */
public abstract class Shape {
    protected final String tag;
    protected final int color;

    public Shape(String tag, int color) {
        this.tag = tag;
        this.color = color;
    }

    /** Draws the mark; matrix maps the picture's pixels to the view. */
    public abstract void draw(Canvas canvas, Paint paint, Matrix matrix);
}
