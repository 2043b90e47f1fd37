package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's projection between map points and view pixels. */
public class Projection {
    private final TextureMapView view;

    Projection(TextureMapView view) {
        this.view = view;
    }

    public Point toScreenLocation(LatLng point) {
        int[] xy = view.toScreen(point);
        return new Point(xy[0], xy[1]);
    }

    public LatLng fromScreenLocation(Point point) {
        return view.fromScreen(point.x, point.y);
    }
}
