/*
 * Keeps the given mode, direction flag and marker unchanged.
 */
package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's my-location layer settings. */
public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    final LocationMode mode;
    final boolean directionEnabled;
    final BitmapDescriptor marker;

    public MyLocationConfiguration(LocationMode mode, boolean directionEnabled, BitmapDescriptor marker) {
        this.mode = mode;
        this.directionEnabled = directionEnabled;
        this.marker = marker;
    }
}
