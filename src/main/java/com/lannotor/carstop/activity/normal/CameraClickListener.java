/*
 * Picker option that closes the picker dialog before it starts camera capture. Its offset request
 * code keeps camera results apart from gallery results for the same slot.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.view.View.OnClickListener;

/** 拍照：请求码为相册的请求码加 5（105、205、305）。 */
public class CameraClickListener implements OnClickListener {
	private final UserAppealActivity activity;
	private final int request;

	public CameraClickListener(UserAppealActivity activity, int request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onClick(View v) {
		activity.pickerDialog.dismiss();
		activity.captureFromCamera(request + 5);
	}
}
