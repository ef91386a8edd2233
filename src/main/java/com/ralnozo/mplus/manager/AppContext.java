/*
 * Application subclass that exposes itself as a static instance and sets up the image loader,
 * making memory and disk caching the default for every display call.
 */
package com.ralnozo.mplus.manager;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralnozo.mplus.GloableParams;

public class AppContext extends Application {
    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything calls getInstance; before onCreate runs, getInstance returns null.
        instance = this;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options).build());
    }

    public boolean isLogin() {
        return GloableParams.user != null;
    }
}
