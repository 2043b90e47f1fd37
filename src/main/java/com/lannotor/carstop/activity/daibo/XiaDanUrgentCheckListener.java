/*
 * Shows the urgent note while the urgent check box is ticked and hides it with GONE, so it takes
 * no space, when unticked.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;
import android.widget.CompoundButton;

/** “加急”：勾选时显示加急说明。 */
public class XiaDanUrgentCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final DaiboXiaDanActivity activity;

	public XiaDanUrgentCheckListener(DaiboXiaDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.urgentText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}
}
