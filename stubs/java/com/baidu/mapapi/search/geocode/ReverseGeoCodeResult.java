package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu's ReverseGeoCodeResult, for running the app here: the stand-in GeoCoder's
 * answer, the city of a point.
 */
public class ReverseGeoCodeResult extends SearchResult {

    /** The address of the point; only its city here. */
    public static class AddressComponent {
        /** City name, e.g. "南宁"; null when nothing was found. */
        public String city;
    }

    private final AddressComponent mAddressDetail = new AddressComponent();

    ReverseGeoCodeResult(ERRORNO error, String city) {
        this.error = error;
        mAddressDetail.city = city;
    }

    /** Never null. */
    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }
}
