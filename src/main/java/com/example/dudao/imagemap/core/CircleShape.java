/*
 * A circle mark for the map: setValues reads its centre and radius from text in picture pixels,
 * and draw maps them through the view matrix and paints the circle in the shape's color.
 */
package com.example.dudao.imagemap.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/** A filled circle on the map picture. */
public class CircleShape extends Shape {
    private float x, y, radius;
    /**
     * Reused on every draw so that mapping the centre needs no new array.
     */
    private final float[] point = new float[2];

    public CircleShape(String tag, int color) {
        super(tag, color);
    }

    /** Takes "x,y,r" in the picture's pixels. */
    public void setValues(String values) {
        // Needs at least three comma-separated numbers; fewer throw an index exception, and a
        // non-number throws NumberFormatException.
        String[] parts = values.split(",");
        x = Float.parseFloat(parts[0].trim());
        y = Float.parseFloat(parts[1].trim());
        radius = Float.parseFloat(parts[2].trim());
    }

    @Override
    public void draw(Canvas canvas, Paint paint, Matrix matrix) {
        point[0] = x;
        point[1] = y;
        matrix.mapPoints(point);
        paint.setColor(color);
        // Example: with scale 2 and a move of 10 on x, centre (5,5) becomes (20,10) and radius 3
        // becomes 6.
        canvas.drawCircle(point[0], point[1], matrix.mapRadius(radius), paint);
    }
}
