// Stand-in for the MagicWindow vendor SDK (not the real one): no campaign server, nothing is sent.
package com.zxinsight;

public class MagicWindowSDK {
    private static MWConfiguration configuration;

    public static void initSDK(MWConfiguration config) {
        configuration = config;
    }
}
