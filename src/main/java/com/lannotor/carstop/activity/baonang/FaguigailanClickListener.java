/*
 * Starts DriverTextHelpActivity with the extra code "peichang", which identifies the topic whose
 * rows CompensationItemClickListener opens.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.Intent;
import android.view.View;

/** 驾驶小百科的“事故赔偿”：打开事故赔偿的条目。 */
public class FaguigailanClickListener implements View.OnClickListener {
	private final DrivingCapsule activity;

	public FaguigailanClickListener(DrivingCapsule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, DriverTextHelpActivity.class).putExtra("code", "peichang"));
	}
}
