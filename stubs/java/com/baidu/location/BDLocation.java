package com.baidu.location;

/**
 * Stand-in for Baidu's BDLocation, for running the app here: one position fix, as LocationClient
 * reads it from the device's LocationManager.
 */
public class BDLocation {
    private final double mLatitude;
    private final double mLongitude;

    public BDLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
