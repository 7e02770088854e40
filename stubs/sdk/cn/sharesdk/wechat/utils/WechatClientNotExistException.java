/*
 * Stand-in for ShareSDK's error "no WeChat client on this device" (ShareSDK is not served by any
 * registry).
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
}
