/*
 * Sets the result map type from the satellite box on each click: satellite when the box ends
 * checked, normal when it ends unchecked.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;
import android.widget.CheckBox;

import com.baidu.mapapi.map.BaiduMap;

/** The satellite map while checked, the plain map otherwise. */
public class ResultSatelliteCheckListener implements View.OnClickListener {
	private final SouResultActivity activity;

	public ResultSatelliteCheckListener(SouResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.baiduMap.setMapType(((CheckBox) v).isChecked() ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
	}
}
