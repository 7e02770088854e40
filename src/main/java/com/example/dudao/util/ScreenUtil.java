/*
 * Reads screen size and density from the context's display metrics.
 */
package com.example.dudao.util;

import android.content.Context;

/** Screen size in pixels and dp to pixel conversion. */
public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds instead of truncating: 3 dp at density 1.5 is 4.5, which becomes 5
        // rather than 4.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
