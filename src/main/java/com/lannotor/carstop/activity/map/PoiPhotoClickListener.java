/*
 * Opens the full-screen image page on the park's fee picture, whose address is the host, then
 * "feeimg/", then the detailed place's uid, then ".jpg".
 */
package com.lannotor.carstop.activity.map;

import android.content.Intent;
import android.view.View;

import com.lannotor.carstop.config.ApiUrls;

/** The photo opens the park's fee picture, full screen. */
public class PoiPhotoClickListener implements View.OnClickListener {
	private final PoiDetailActivity activity;

	public PoiPhotoClickListener(PoiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, FeeDetailImgActivity.class);
		intent.putExtra("url", ApiUrls.HOST + "feeimg/" + activity.detailResult.getUid() + ".jpg");
		activity.startActivity(intent);
	}
}
