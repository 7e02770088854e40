/*
 * Stand-in for the EaseUI chat kit's entry point (not served by any registry): it only remembers
 * the context it is given.
 */
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMOptions;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();
    private Context appContext;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, EMOptions options) {
        appContext = context;
        return true;
    }
}
