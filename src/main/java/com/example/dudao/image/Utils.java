package com.example.dudao.image;

import android.content.Context;
import android.widget.Toast;

public class Utils {
    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
