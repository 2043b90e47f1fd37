/*
 * Takes the same DriverTextHelpActivity argument as the other row listeners but keeps nothing. Its
 * handler body is empty, so tapping a row has no effect.
 */
package com.lannotor.carstop.activity.baonang;

import android.view.View;
import android.widget.AdapterView;

/** 酒后驾车的条目没有本地页：点行不打开什么。 */
public class DrunkDrivingItemClickListener implements AdapterView.OnItemClickListener {

	public DrunkDrivingItemClickListener(DriverTextHelpActivity activity) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
