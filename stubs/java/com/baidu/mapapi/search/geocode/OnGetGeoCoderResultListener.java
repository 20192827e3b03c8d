package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for Baidu's OnGetGeoCoderResultListener, for running the app here: gets GeoCoder's
 * answers on the main thread.
 */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
