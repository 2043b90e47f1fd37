/*
 * Click handler that closes the activity's picker dialog and then opens the gallery picker with
 * the request code given at construction.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.view.View.OnClickListener;

/** 从相册选照片。 */
public class ReviewListAdapter implements OnClickListener {
	private final UserAppealActivity activity;
	private final int request;

	public ReviewListAdapter(UserAppealActivity activity, int request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onClick(View v) {
		activity.pickerDialog.dismiss();
		activity.pickFromGallery(request);
	}
}
