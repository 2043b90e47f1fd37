package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK's place-detail result; the app only names it in listeners. */
public class PoiDetailResult extends SearchResult {
    private String address;

    public String getAddress() {
        return address;
    }
}
