package com.baidu.location;

/**
 * Stand-in for Baidu's BDLocationListener, for running the app here: gets the fixes that
 * LocationClient delivers, on the main thread.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
