// Stand-in for the MagicWindow vendor SDK (not the real one): holds the settings the app makes.
package com.zxinsight;

import android.content.Context;

/**
 * Setters only store values that nothing here reads; the MagicWindow SDK acts on them.
 */
public class MWConfiguration {
    private final Context context;
    private String channel;
    private boolean debugModel;
    private boolean pageTrackWithFragment;
    private int sharePlatform;

    public MWConfiguration(Context context) {
        this.context = context.getApplicationContext();
    }

    public MWConfiguration setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public MWConfiguration setDebugModel(boolean debugModel) {
        this.debugModel = debugModel;
        return this;
    }

    public MWConfiguration setPageTrackWithFragment(boolean pageTrackWithFragment) {
        this.pageTrackWithFragment = pageTrackWithFragment;
        return this;
    }

    public MWConfiguration setSharePlatform(int sharePlatform) {
        this.sharePlatform = sharePlatform;
        return this;
    }
}
