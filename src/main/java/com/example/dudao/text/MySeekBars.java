/*
 * Hosts one LineView that fills this layout and passes progress percentages to it. setProgress
 * re-posts itself every 100 ms until this layout has a nonzero width, then hands the value to
 * LineView.setBreakpoint, which waits for its own width and starts the animation.
 */
package com.example.dudao.text;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MySeekBars extends RelativeLayout {

    private LineView lineView;

    public MySeekBars(Context context) {
        super(context);
        init(context);
    }

    public MySeekBars(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MySeekBars(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /*初始化views*/
    private void init(Context context) {
        // Created in init so every constructor path has the child before setProgress can reach it.
        lineView = new LineView(context);
        RelativeLayout.LayoutParams relLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        lineView.setLayoutParams(relLayoutParam);
        addView(lineView);
    }

    /*设置起始断点*/
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setProgress(final float progress) {//使用final修饰
        if (getWidth() == 0) {//若获取视图宽高为0，说明水平线view还未添加(未显示在screen上)，延时100毫秒
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setProgress(progress);
                }
            }, 100);
        } else {
            // The value passes through unchanged; clamping to 100 and the pixel conversion happen
            // in LineView.
            setBreakpoint(progress);
        }
    }

    /*设置断点处,未到该点执行动画,到达则停止*/
    private void setBreakpoint(float breakpoint) {
        lineView.setBreakpoint(breakpoint);
    }
}
