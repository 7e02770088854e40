/*
 * Stand-in for the Hyphenate chat SDK's chat manager (the SDK is not served by any registry):
 * there are no conversations on this machine to load, and a message sent reaches no chat server.
 */
package com.hyphenate.chat;

public class EMChatManager {
    public void loadAllConversations() {
    }

    public void sendMessage(EMMessage message) {
    }
}
