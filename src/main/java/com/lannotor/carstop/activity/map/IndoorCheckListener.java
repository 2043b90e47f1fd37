/*
 * Turns the map's indoor view on or off to match the tapped view, which is cast and so must be a
 * CheckBox.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;
import android.widget.CheckBox;

/** Indoor maps follow their check box. */
public class IndoorCheckListener implements View.OnClickListener {
	private final SmallMapActivity activity;

	public IndoorCheckListener(SmallMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.baiduMap.setIndoorEnable(((CheckBox) v).isChecked());
	}
}
