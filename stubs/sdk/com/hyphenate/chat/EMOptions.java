/*
 * Stand-in for the Hyphenate chat SDK's options (the SDK is not served by any registry): it keeps
 * nothing, as no chat server is reached here.
 */
package com.hyphenate.chat;

public class EMOptions {
    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }

    public void setGCMNumber(String number) {
    }

    public void setMipushConfig(String appId, String appKey) {
    }

    public void setHuaweiPushAppId(String appId) {
    }
}
