/*
 * Stand-in for EaseUI's popup window for a web page (EaseUI is not served by any registry): a
 * plain popup window holding the view it is given.
 */
package com.hyphenate.easeui.widget;

import android.view.View;
import android.widget.PopupWindow;

public class WebViewPopwindow extends PopupWindow {
    public WebViewPopwindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
