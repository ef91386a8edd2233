package com.ralnozo.mplus.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One-shot positioning through the Baidu location client: each startLocation gives its
 * listener the next fix (with address), on the main thread, then the client stops.
 */
public class LocationHelper {

    private static LocationHelper instance;
    private final Application application;
    private final LocationClient client;
    private volatile BDLocationListener listener;

    private LocationHelper(Application application) {
        this.application = application;
        client = new LocationClient(application);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setScanSpan(0);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation location) {
                final BDLocationListener l = listener;
                listener = null;
                client.stop();
                if (l == null || location == null) return;
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    l.onReceiveLocation(location);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            l.onReceiveLocation(location);
                        }
                    });
                }
            }
        });
    }

    public static synchronized LocationHelper getInstance(Application application) {
        if (instance == null || instance.application != application) {
            instance = new LocationHelper(application);
        }
        return instance;
    }

    public void startLocation(BDLocationListener l) {
        listener = l;
        client.start();
    }
}
