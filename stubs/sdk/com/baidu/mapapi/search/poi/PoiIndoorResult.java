package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK's indoor result; the app only names it in a listener. */
public class PoiIndoorResult extends SearchResult {
}
