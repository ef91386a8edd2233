// Stand-in for the Baidu location vendor SDK (not the real one): the "device position" comes from
// the system properties mplus.lat, mplus.lng, mplus.city and mplus.cityCode. With lat/lng 0/0
// (the default) the fix fails (TypeCriteriaException, no address). Listeners get the fix on the
// main thread after start(); with a scan span of 1000 ms or more it repeats until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = currentFix();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private BDLocation currentFix() {
        double lat = parse(System.getProperty("mplus.lat"));
        double lng = parse(System.getProperty("mplus.lng"));
        if (lat == 0 && lng == 0) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null, null);
        }
        String city = System.getProperty("mplus.city");
        boolean addr = option.needAddress && !TextUtils.isEmpty(city);
        return new BDLocation(BDLocation.TypeNetWorkLocation, lat, lng, addr ? city : null,
                addr ? System.getProperty("mplus.cityCode") : null);
    }

    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
