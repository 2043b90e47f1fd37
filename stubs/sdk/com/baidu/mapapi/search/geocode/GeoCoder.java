package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu geocoder: the app makes one and sets its listener but asks it nothing,
 * so it holds the listener only.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
