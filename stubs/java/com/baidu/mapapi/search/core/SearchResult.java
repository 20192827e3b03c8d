package com.baidu.mapapi.search.core;

/**
 * Stand-in for Baidu's SearchResult, for running the app here: the base of the geocoder's
 * answers, carrying its error value.
 */
public class SearchResult {

    public enum ERRORNO {
        /** Found. */
        NO_ERROR,
        /** Nothing found for the request (e.g. a point far from every known city). */
        RESULT_NOT_FOUND
    }

    public ERRORNO error;
}
