package com.example.dudao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A circle filled with water up to a level, with a front and a behind wave on its surface. */
public class WaveView extends View {

    /** The outline of the ball. */
    public enum ShapeType {
        CIRCLE
    }

    /** Wave height as a part of the view's height. */
    private static final float AMPLITUDE_RATIO = 0.05f;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();

    private ShapeType shapeType = ShapeType.CIRCLE;
    private int behindWaveColor = 0x28FFFFFF;
    private int frontWaveColor = 0x3CFFFFFF;
    private float waterLevelRatio = 0.5f;
    /** Horizontal shift of the waves as a part of one wave length, moved by WaveHelper. */
    private float waveShiftRatio;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        invalidate();
    }

    /** 0 is empty, 1 is full. */
    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float border = borderPaint.getStrokeWidth();
        float cx = width / 2f;
        float cy = height / 2f;
        float radius = Math.min(width, height) / 2f - border / 2f;

        canvas.save();
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        // The behind wave runs a quarter wave length ahead of the front one.
        drawWave(canvas, width, height, waveShiftRatio + 0.25f, behindWaveColor);
        drawWave(canvas, width, height, waveShiftRatio, frontWaveColor);
        canvas.restore();

        if (border > 0) {
            canvas.drawCircle(cx, cy, radius, borderPaint);
        }
    }

    /** Fills the part under one sine wave, whose rest line is the water level. */
    private void drawWave(Canvas canvas, int width, int height, float shift, int color) {
        float level = height * (1f - waterLevelRatio);
        float amplitude = height * AMPLITUDE_RATIO;
        double omega = 2 * Math.PI / width;
        wave.reset();
        wave.moveTo(0, height);
        for (int x = 0; x <= width; x += 2) {
            wave.lineTo(x, level + amplitude * (float) Math.sin(omega * x + 2 * Math.PI * shift));
        }
        wave.lineTo(width, height);
        wave.close();
        wavePaint.setColor(color);
        canvas.drawPath(wave, wavePaint);
    }
}
