/*
 * Draws an animated progress bar: an orange line up to the thumb, a grey line after it, a thumb
 * bitmap and a white percentage label on the thumb. Nothing is drawn until setBreakpoint turns a
 * percentage into a pixel target and clears onCreat. Each onDraw then calls drawAnimation, which
 * moves the thumb forward by granularity pixels and posts another frame until the thumb reaches
 * breakPoint. When drawAnimation returns 0, onDraw sets finish and invalidates, so every later
 * frame goes through drawFinish, which draws the fixed end state labelled with total.
 */
package com.example.dudao.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.example.dudao.R;

public class LineView extends View {

    private Paint paint; //左画笔
    private Paint paint2;//右画笔
    private Paint paint3;//数字画笔
    private float StrokeWidth;
    /**
     * Left x of the thumb bitmap during the animation, in pixels; it only grows and setBreakpoint
     * does not reset it.
     */
    private float rate = 0.0f;
    private Bitmap bitmap;
    /**
     * Target pixel position: view width times the percentage clamped to 100, divided by 100.
     */
    private float breakPoint = 0;
    /**
     * Percentage exactly as passed in, used for the final label, so 120 shows "120%" while the
     * thumb stops at the right end.
     */
    private float total = 0;
    private float granularity;//动画移动颗粒度
    private boolean onCreat;//是否程序初始化状态
    private boolean isSetBreakpoint;//是否设置过断点
    private int bitmapWidth;
    private int bitmapHeight;
    private boolean finish;
    /**
     * Offset from the thumb's left edge to the point compared with breakPoint: 0, half the bitmap
     * width or the full width, picked in setBreakpoint by where the target falls.
     */
    private int centerPoint;//bitmap的中心点
    private Rect bounds; //文字在画布下所占的区域

    public LineView(Context context) {
        super(context);
        init(context);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        StrokeWidth = 10;
        granularity = 5;//设置颗粒度(动画步长)
        onCreat = true;//是否程序初始化状态
        finish = false;//动画结束
        Log.d("LineView", " init finish     " + finish);
        isSetBreakpoint = false;//默认值未设置过断点
        paint = new Paint();
        paint2 = new Paint();
        paint3 = new Paint();
        paint.setStrokeWidth(StrokeWidth);
        paint2.setStrokeWidth(StrokeWidth);
        paint3.setStrokeWidth(StrokeWidth / 2);//粗细为进度条的一半
        paint3.setTextSize(30);//默认值
        paint.setColor(0xfff0cc7c);//设置颜色
        paint2.setColor(0xffe4e4e4);
        paint3.setColor(0xffffffff);
        paint3.setTextAlign(Paint.Align.LEFT);//对齐方式
        bounds = new Rect();

        // Its size is cached once here and used for every zone test.
        bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.seekbar_iv);//初始化bitmap
        bitmapWidth = bitmap.getWidth();//拿到bitmap的宽高
        bitmapHeight = bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onCreat stays true until setBreakpoint runs, so the view is blank until a target exists.
        if (!onCreat) {//若为非未开始状态
            // The bitmap is recycled in onDetachedFromWindow, so a view that is attached again
            // must decode it anew.
            if (bitmap == null || bitmap.isRecycled()) {//回收以后重新载入
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.seekbar_iv);
            }
            if (finish == true) {//若动画结束
                drawFinish(canvas);
            } else {
                int result = drawAnimation(canvas); //执行动画
                // Only 0 is acted on; any other result means the next frame was already posted.
                if (result == 0) {
                    finish = true;//结束动画
                    invalidate();//刷新view，加载drawFinish
                }
            }
        }
    }

    /**
     * 开启动画
     */
    private int drawAnimation(Canvas canvas) {
        // Both lines sit at y = (height - stroke) / 2, e.g. 25 for height 60, and meet at rate.
        canvas.drawLine(0, (getHeight() - StrokeWidth) / 2, rate, (getHeight() - StrokeWidth) / 2, paint);//左边进度条
        canvas.drawLine(rate, (getHeight() - StrokeWidth) / 2, getWidth(), (getHeight() - StrokeWidth) / 2, paint2);//右边进度条
        // Integer half of the bitmap width; a target within half a thumb of the left edge is not
        // animated, and drawFinish pins the thumb at x 0.
        if (breakPoint <= bitmapWidth / 2) {//断点在左端,无需动画
            return 0;
        } else if (breakPoint > bitmapWidth / 2 && breakPoint <= getWidth() - bitmapWidth / 2) {
            canvas.drawBitmap(bitmap, rate, getHeight() / 2 - bitmap.getHeight() / 2 - StrokeWidth / 2, paint);
            // Label is the compared point as a percent of width: with width 500, bitmap 40 and
            // 50%, breakPoint is 250 and centerPoint 20, so the first frame (rate 0) shows 4%.
            float text = (rate + centerPoint) * 100 / getWidth();
            String testString = (int) text + "%";
            paint3.getTextBounds(testString, 0, testString.length(), bounds);
            canvas.drawText(testString,
                    rate + centerPoint - bounds.width() / 2,
                    getHeight() / 2 - StrokeWidth / 2 + bounds.height() / 2,
                    paint3);
            // Continuing the example, rate goes 0, 5, …, 230 and stops after 46 steps because 230
            // + 20 >= 250; when the gap is not a multiple of 5 the thumb can pass the target by
            // less than one step.
            if (rate + centerPoint >= breakPoint) {//如果动画执行到前面设置的断点位置
                return 0;
            } else {
                rate = rate + granularity;
                // Each step posts the next frame 5 ms later, so speed is about 5 pixels per frame.
                postInvalidateDelayed(5);
                return 2;
            }
        } else {
            // Near the right end centerPoint is the full bitmap width, so the thumb's right edge
            // is compared and the thumb stops inside the view.
            canvas.drawBitmap(bitmap, rate, getHeight() / 2 - bitmap.getHeight() / 2 - StrokeWidth / 2, paint);
            float text = (rate + centerPoint) * 100 / getWidth();
            String testString = (int) text + "%";
            paint3.getTextBounds(testString, 0, testString.length(), bounds);
            // The x reduces to rate + half the bitmap - half the text, centring the label on the
            // thumb.
            canvas.drawText(testString,
                    rate + centerPoint - bitmap.getWidth() + bitmap.getWidth() / 2 - bounds.width() / 2,
                    getHeight() / 2 - StrokeWidth / 2 + bounds.height() / 2,
                    paint3);
            if (rate + centerPoint >= breakPoint) {//如果动画执行到前面设置的断点位置
                return 0;
            } else {
                rate = rate + granularity;
                postInvalidateDelayed(5);//增加颗粒度,每5毫秒移动一次
            }
            return 2;
        }
    }

    /**
     * 对画布的操作结束,进行最终绘制
     */
    private void drawFinish(Canvas canvas) {
        // Uses the same zones as setBreakpoint and places everything from breakPoint, not rate, so
        // the last frame has no step overshoot.
        if (breakPoint <= bitmapWidth / 2) {
            canvas.drawLine(0, (getHeight() - StrokeWidth) / 2, breakPoint, (getHeight() - StrokeWidth) / 2, paint);
            canvas.drawLine(breakPoint, (getHeight() - StrokeWidth) / 2, getWidth(), (getHeight() - StrokeWidth) / 2, paint2);
            canvas.drawBitmap(bitmap, 0, getHeight() / 2 - bitmap.getHeight() / 2 - StrokeWidth / 2, paint);
            String testString = (int) total + "%";
            paint3.getTextBounds(testString, 0, testString.length(), bounds);
            canvas.drawText(testString,
                    0 + bitmap.getWidth() / 2 - bounds.width() / 2,
                    getHeight() / 2 - StrokeWidth / 2 + bounds.height() / 2,
                    paint3);
        } else if (breakPoint > bitmapWidth / 2 && breakPoint <= getWidth() - bitmapWidth / 2) {
            // Middle zone: the thumb's left edge and the colour split are at breakPoint -
            // centerPoint, 230 in the example.
            canvas.drawLine(0, (getHeight() - StrokeWidth) / 2, breakPoint - centerPoint, (getHeight() - StrokeWidth) / 2, paint);
            canvas.drawLine(breakPoint - centerPoint, (getHeight() - StrokeWidth) / 2, getWidth(), (getHeight() - StrokeWidth) / 2, paint2);
            canvas.drawBitmap(bitmap, breakPoint - centerPoint, getHeight() / 2 - bitmap.getHeight() / 2 - StrokeWidth / 2, paint);
            String testString = (int) total + "%";
            paint3.getTextBounds(testString, 0, testString.length(), bounds);
            canvas.drawText(testString,
                    breakPoint - centerPoint + bitmap.getWidth() / 2 - bounds.width() / 2,
                    getHeight() / 2 - StrokeWidth / 2 + bounds.height() / 2,
                    paint3);
        } else {
            // Right zone: the whole line is filled and the thumb sits flush with the right edge.
            canvas.drawLine(0, (getHeight() - StrokeWidth) / 2, getWidth(), (getHeight() - StrokeWidth) / 2, paint);
            canvas.drawBitmap(bitmap, getWidth() - bitmapWidth, getHeight() / 2 - bitmap.getHeight() / 2 - StrokeWidth / 2, paint);
            String testString = (int) total + "%";
            paint3.getTextBounds(testString, 0, testString.length(), bounds);
            canvas.drawText(testString,
                    getWidth() - bitmapWidth + bitmap.getWidth() / 2 - bounds.width() / 2,
                    getHeight() / 2 - StrokeWidth / 2 + bounds.height() / 2,
                    paint3);
        }
    }


    public void setBreakpoint(final float breakpoint) {
        // The pixel conversion needs the width, so the call re-posts itself every 100 ms until
        // layout has given the view a size.
        if (getWidth() == 0) {//若获取view的宽高为0(未显示在screen上)
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setBreakpoint(breakpoint);
                }
            }, 100);
        } else {
            isSetBreakpoint = true;//设置过断点
            total = breakpoint;
            float breakpoints;//临时变量不改变传递的值,filshdraw可继续使用传递值
            if (breakpoint >= 100.0f) {
                breakpoints = 100.0f;
            } else {
                breakpoints = breakpoint;
            }
            // e.g. width 500 and 50 give 250; 150 is clamped to 100 and gives 500.
            this.breakPoint = (getWidth() / 100.0f) * breakpoints;//将bitmap中心点的界面百分比转换为屏幕绝对位置
            if (this.breakPoint <= bitmapWidth / 2) {//bitmap中心点到达终点判断(根据设置的百分比计算)
                centerPoint = 0;
            } else if (this.breakPoint > bitmapWidth / 2 && this.breakPoint <= getWidth() - bitmapWidth / 2) {
                centerPoint = bitmapWidth / 2;
            } else {
                centerPoint = bitmapWidth;
            }
            // Clears the blank state and schedules the first frame 10 ms later.
            onCreat = false;
            postInvalidateDelayed(10);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the pixels on detach; onDraw decodes the bitmap again if it is drawn later.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

}
