package com.example.dudao.util;

import android.content.Context;

/** Keeps the application context for the chat parts. */
public class DudaoHelper {
    private static DudaoHelper instance;
    private Context appContext;

    public static synchronized DudaoHelper getInstance() {
        if (instance == null) {
            instance = new DudaoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
