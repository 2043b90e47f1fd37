package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu search SDK's place-search result: one page of places. */
public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;

    PoiResult(List<PoiInfo> pois) {
        this.pois = pois;
        error = pois == null || pois.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    /** The places of the page, null when none was found. */
    public List<PoiInfo> getAllPoi() {
        return pois == null || pois.isEmpty() ? null : pois;
    }

    /** The cities to choose from for an ambiguous keyword; the place table has none to offer. */
    public List<CityInfo> getSuggestCityList() {
        return new ArrayList<>();
    }
}
