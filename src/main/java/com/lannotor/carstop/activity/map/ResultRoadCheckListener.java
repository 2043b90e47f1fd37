/*
 * Sets the result map to the normal type when the road box becomes checked; unchecking it changes
 * nothing.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;
import android.widget.CheckBox;

import com.baidu.mapapi.map.BaiduMap;

/** Checking the road map shows the plain map again. */
public class ResultRoadCheckListener implements View.OnClickListener {
	private final SouResultActivity activity;

	public ResultRoadCheckListener(SouResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (((CheckBox) v).isChecked()) {
			activity.baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		}
	}
}
