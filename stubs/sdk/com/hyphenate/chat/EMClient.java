/*
 * Stand-in for the Hyphenate chat client (the SDK is not served by any registry). No chat server
 * is reached: listeners are kept and never called.
 */
package com.hyphenate.chat;

import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }
}
