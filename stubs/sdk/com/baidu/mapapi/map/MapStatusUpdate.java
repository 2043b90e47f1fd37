package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's status change: a new centre, a new zoom, or both. */
public class MapStatusUpdate {
    private final LatLng target;
    private final Float zoom;
    private final float zoomBy;

    MapStatusUpdate(LatLng target, Float zoom) {
        this(target, zoom, 0f);
    }

    MapStatusUpdate(LatLng target, Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    /** The status after this change; what it leaves out (or gives as null) stays. */
    MapStatus apply(MapStatus from) {
        return new MapStatus(target != null ? target : from.target, (zoom != null ? zoom : from.zoom) + zoomBy);
    }
}
