package com.lannotor.carstop.activity.map;

import android.view.View;
import android.widget.CheckBox;

/** The traffic layer of the result map follows its check box. */
public class ResultTrafficCheckListener implements View.OnClickListener {
	private final SouResultActivity activity;

	public ResultTrafficCheckListener(SouResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.baiduMap.setTrafficEnabled(((CheckBox) v).isChecked());
	}
}
