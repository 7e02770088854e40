/*
 * Stand-in for EaseUI's chat screen (EaseUI is not served by any registry): only the hook its
 * users implement to add attributes to a message before it is sent.
 */
package com.hyphenate.easeui.ui;

import com.hyphenate.chat.EMMessage;

public class EaseChatFragment {
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);
    }
}
