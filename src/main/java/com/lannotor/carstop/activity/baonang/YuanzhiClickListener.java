/*
 * Starts JiuyuanTextHelpActivity with the extra code "jiuyuan"; the phone rows on that screen are
 * bound by RescueListAdapter.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.Intent;
import android.view.View;

/** 驾驶小百科的“紧急救援”：打开救援电话。 */
public class YuanzhiClickListener implements View.OnClickListener {
	private final DrivingCapsule activity;

	public YuanzhiClickListener(DrivingCapsule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, JiuyuanTextHelpActivity.class).putExtra("code", "jiuyuan"));
	}
}
