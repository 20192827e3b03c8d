package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's ReverseGeoCodeOption, for running the app here: the point to look up.
 */
public class ReverseGeoCodeOption {
    private LatLng mLocation;

    public ReverseGeoCodeOption() {
    }

    public ReverseGeoCodeOption location(LatLng location) {
        mLocation = location;
        return this;
    }

    LatLng getLocation() {
        return mLocation;
    }
}
