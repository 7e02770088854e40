/*
 * Stand-in for Alipay's payment task (the Alipay SDK is not served by any registry, and no Alipay
 * client or service is reached here). Every payment answers unpaid, in Alipay's result format.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={支付宝在此不可用，未付款};result={}";
    }
}
