/*
 * Stand-in for the Hyphenate chat SDK's callback (the SDK is not served by any registry).
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
