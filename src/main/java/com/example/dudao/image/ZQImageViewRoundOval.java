/*
 * Reuses its parent's rounded-corner drawing and adds an oval clip when type is 0, which is the
 * default.
 */
package com.example.dudao.image;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/** An image shown as an oval (type 0) or with rounded corners of a given radius (type 1). */
public class ZQImageViewRoundOval extends RoundedImageView {
	private final Path oval = new Path();
	private int type;

	public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	public void setRoundRadius(int radius) {
		this.radius = radius * getResources().getDisplayMetrics().density;
		invalidate();
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		float savedRadius = radius;
		canvas.save();
		if (type == 0) {
			oval.reset();
			oval.addOval(new RectF(0, 0, getWidth(), getHeight()), Path.Direction.CW);
			canvas.clipPath(oval);
			// With the oval clip set, radius 0 makes the parent's clip a plain rectangle. The
			// saved radius is put back after drawing, so setRoundRadius keeps its value.
			radius = 0;
		}
		super.onDraw(canvas);
		canvas.restore();
		radius = savedRadius;
	}
}
