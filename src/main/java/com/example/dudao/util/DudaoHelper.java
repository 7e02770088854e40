package com.example.dudao.util;

import android.content.Context;

/** Sets up the chat parts; with the chat SDK's stand-in there is nothing to set up. */
public class DudaoHelper {
    private static DudaoHelper instance;

    public static synchronized DudaoHelper getInstance() {
        if (instance == null) {
            instance = new DudaoHelper();
        }
        return instance;
    }

    public void init(Context context) {
    }
}
