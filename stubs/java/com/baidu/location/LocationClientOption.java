package com.baidu.location;

/**
 * Stand-in for Baidu's LocationClientOption, for running the app here: keeps the options the app
 * sets. The stand-in LocationClient delivers the device's last known fix whatever they are.
 */
public class LocationClientOption {
    private boolean mOpenGps;
    private String mCoorType;
    private int mScanSpan;

    public LocationClientOption() {
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    /** e.g. "bd09ll"; the stand-in passes the device's coordinates on as they are. */
    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    /** Milliseconds between fixes. */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }
}
