package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's overlay: something drawn on the map, in z-index order. */
public class Overlay {
    final BaiduMap map;
    private int zIndex;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        map.changed();
    }

    public void remove() {
        map.overlays.remove(this);
        map.changed();
    }
}
