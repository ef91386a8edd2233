// Stand-in for the SilversNet payment vendor SDK (not the real one).
package com.silversnet.sdk.tools;

import android.os.Bundle;

public interface OnSilversNetSDKCallback {
    void onPayment(int paymentFlag, Bundle data);

    void onRealName(int code, Bundle data);
}
