package com.example.dudao.image;

import android.content.Context;
import android.widget.Toast;

public class Utils {
    /** Shows a toast for about the given milliseconds: the long kind from three seconds on. */
    public static void showToast(Context context, String text, long duration) {
        Toast.makeText(context, text, duration >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
