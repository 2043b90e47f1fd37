/*
 * Records the chosen time offset on DaiboXiaDanActivity, copies the chosen button's label into
 * timeText, and closes timeDialog.
 */
package com.lannotor.carstop.activity.daibo;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/** 预约时间的选择（10 分钟、30 分钟、1 小时后）：记下并显示。 */
public class AvatarUploadCallback implements RadioGroup.OnCheckedChangeListener {
	private final DaiboXiaDanActivity activity;

	public AvatarUploadCallback(DaiboXiaDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int[] minutes = { 10, 30, 60 };
		// The checked button's index among the group's children selects the minutes, so the second
		// child gives 30. Any other index leaves timeOffset and the text unchanged, but the dialog
		// still closes.
		int index = group.indexOfChild(group.findViewById(checkedId));
		if (index >= 0 && index < minutes.length) {
			activity.timeOffset = minutes[index];
			activity.timeText.setText(((RadioButton) group.findViewById(checkedId)).getText());
		}
		activity.timeDialog.dismiss();
	}
}
