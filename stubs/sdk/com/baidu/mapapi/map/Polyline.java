package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's polyline overlay; the app only names it in a listener. */
public class Polyline extends Overlay {
    Polyline(BaiduMap map) {
        super(map);
    }
}
