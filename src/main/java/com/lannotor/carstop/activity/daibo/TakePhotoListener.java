/*
 * Shows the photo field while the photo check box is ticked, and removes it from the layout,
 * taking no space, while it is not.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;
import android.widget.CompoundButton;

/** “拍照留证”：勾选时显示选照片一栏。 */
public class TakePhotoListener implements CompoundButton.OnCheckedChangeListener {
	private final DaiboXiaDanActivity activity;

	public TakePhotoListener(DaiboXiaDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.photoText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}
}
