/*
 * Stand-in for the QQ SDK's entry point (the QQ SDK is not served by any registry). There is no
 * QQ client here: a share is answered at once with an error and shares nothing.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not installed", null));
    }
}
