package com.ralnozo.mplus.util;

import android.app.Activity;

import com.silversnet.sdk.SilversNetSDK;

/**
 * Hands the pay gateway's order reply to the payment SDK; its result comes back through the
 * OnSilversNetSDKCallback the activity registered.
 */
public class PayUtils {

    /** channel: "wechat" or "alipay"; orderJson: the whole gateway reply (code "200"). */
    public static void starPay(Activity activity, String channel, String orderJson) {
        SilversNetSDK.pay(activity, channel, orderJson);
    }
}
