/*
 * Stand-in for the Hyphenate chat client (the SDK is not served by any registry). No chat server
 * is reached: no connection event ever comes, a login fails with an error, and a logout (with
 * nobody signed in to the chat) succeeds at once.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void login(String userName, String password, EMCallBack callback) {
        callback.onError(2, "no chat server");
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        callback.onSuccess();
    }

    public void addConnectionListener(EMConnectionListener listener) {
    }
}
