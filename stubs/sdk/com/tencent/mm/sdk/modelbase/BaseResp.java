/*
 * Stand-in for the WeChat SDK's response type (not served by any registry).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
