// Stand-in for the Zhuge analytics vendor SDK (not the real one): events are dropped, nothing is sent.
package com.zhuge.analysis.stat;

import android.content.Context;

public class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String eventName) {
    }
}
