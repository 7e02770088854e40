/*
 * Stand-in for ShareSDK's store of a platform's signed-in user (ShareSDK is not served by any
 * registry). Nobody signs in here, so it holds nothing.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserName() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserGender() {
        return null;
    }
}
