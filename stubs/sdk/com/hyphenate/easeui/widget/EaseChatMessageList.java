/*
 * Stand-in for EaseUI's chat message list (EaseUI is not served by any registry): there are no
 * chat messages here to show.
 */
package com.hyphenate.easeui.widget;

public class EaseChatMessageList {
    public void refreshSelectLast() {
    }
}
