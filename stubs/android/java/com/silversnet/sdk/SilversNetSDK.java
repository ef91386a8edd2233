// Stand-in for the SilversNet payment vendor SDK (not the real one). Billing: no payment is ever
// taken, so pay() answers the latest registered callback with PAY_FAILED ("支付已取消") on the
// main thread.
package com.silversnet.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.silversnet.sdk.tools.OnSilversNetSDKCallback;
import com.silversnet.sdk.utils.SilversNetLog;

public class SilversNetSDK {
    public static final int PAY_SUCCESS = 10001;
    public static final int PAY_FAILED = 10002;

    private static OnSilversNetSDKCallback callback;

    public static void initOnSilversNetSDKCallback(OnSilversNetSDKCallback cb) {
        callback = cb;
    }

    /** channel: "wechat" or "alipay"; orderJson: the pay gateway's order reply. */
    public static void pay(Activity activity, String channel, String orderJson) {
        SilversNetLog.d("pay " + channel + " " + orderJson);
        final OnSilversNetSDKCallback cb = callback;
        if (cb == null) return;
        final Bundle data = new Bundle();
        data.putString("Msg", "支付已取消");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onPayment(PAY_FAILED, data);
            }
        });
    }
}
