package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.lannotor.stubs.places.Places;

/**
 * Stand-in for the Baidu search SDK's place detail: a row of the place table. The table keeps no
 * ratings, so the rating is 0 (unrated).
 */
public class PoiDetailResult extends SearchResult {
    private String uid;
    private String name;
    private String address;
    private LatLng location;

    public PoiDetailResult() {
    }

    PoiDetailResult(Places.Place place) {
        if (place == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
            return;
        }
        uid = place.uid;
        name = place.name;
        address = place.address;
        location = place.location;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public double getOverallRating() {
        return 0;
    }
}
