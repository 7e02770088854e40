/*
 * Stand-in for the Hyphenate chat SDK's message (the SDK is not served by any registry): a text
 * message to one user, of a kind of chat.
 */
package com.hyphenate.chat;

public class EMMessage {
    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private final String text;
    private final String to;
    private ChatType chatType = ChatType.Chat;

    private EMMessage(String text, String to) {
        this.text = text;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String toUser) {
        return new EMMessage(content, toUser);
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }
}
