/*
 * Starts the system image picker on external-storage images. The chosen image's URI returns to
 * DaiboXiaDanActivity under request code 100.
 */
package com.lannotor.carstop.activity.daibo;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/** 选照片一栏：从相册选一张车辆照片。 */
public class PickImageListener implements View.OnClickListener {
	private final DaiboXiaDanActivity activity;

	public PickImageListener(DaiboXiaDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
	}
}
