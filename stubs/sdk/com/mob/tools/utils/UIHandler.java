/*
 * Stand-in for the Mob tools' main-thread handler (not served by any registry): it posts the
 * message to the main looper and hands it to the callback there.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
    }
}
