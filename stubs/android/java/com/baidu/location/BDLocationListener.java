// Stand-in for the Baidu location vendor SDK (not the real one).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
