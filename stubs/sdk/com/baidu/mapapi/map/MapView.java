package com.baidu.mapapi.map;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's MapView: the same plain placeholder as {@link TextureMapView},
 * built in code with a starting map status.
 */
public class MapView extends TextureMapView {

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        if (options != null && options.status != null) {
            getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(options.status));
        }
    }
}
