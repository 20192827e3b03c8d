package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu's GeoCodeResult, for running the app here: the answer to a forward
 * geocoding, which the app never asks for, so it holds nothing.
 */
public class GeoCodeResult extends SearchResult {
}
