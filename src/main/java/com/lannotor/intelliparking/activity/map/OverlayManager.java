/*
 * Base for map layers whose overlays are rebuilt together. addToMap removes every overlay it added
 * last time and asks the subclass for a fresh list of options. It keeps the handle the map returns
 * for each one, so the next call can take them off again. Marker and polyline click handling is
 * declared here but left to subclasses.
 */
package com.lannotor.intelliparking.activity.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 覆盖物管理：子类给出覆盖物（getOverlayOptions），addToMap 先移除上次加的，再把它们加到地图上；
 * 子类同时是标识和折线的点击监听
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    protected BaiduMap mBaiduMap;
    private final List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * 要加到地图上的覆盖物；可以返回 null（子类自己加）
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        // With no map, nothing is removed or added and the earlier handles are kept.
        if (mBaiduMap == null) {
            return;
        }
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                mOverlayList.add(mBaiduMap.addOverlay(option));
            }
        }
    }
}
