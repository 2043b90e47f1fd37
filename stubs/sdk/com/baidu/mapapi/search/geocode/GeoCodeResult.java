package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu geocoder's result; the app only names it in a listener. */
public class GeoCodeResult extends SearchResult {
}
