/*
 * Stand-in for ShareSDK's entry point (ShareSDK is not served by any registry).
 */
package cn.sharesdk.framework;

public class ShareSDK {
    public static void initSDK(android.content.Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void logDemoEvent(int event, Platform platform) {
    }
}
