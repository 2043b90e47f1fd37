/*
 * Opens the panorama screen at the detailed place's location, passed as the "lat" and "lon" double
 * extras.
 */
package com.lannotor.carstop.activity.map;

import android.content.Intent;
import android.view.View;

/** Opens the street panorama at the place. */
public class PanoramaButtonListener implements View.OnClickListener {
	private final PoiDetailActivity activity;

	public PanoramaButtonListener(PoiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PanoramaActivity.class);
		// activity.detailResult must be set before the button is tapped, since its location is
		// read here.
		intent.putExtra("lat", activity.detailResult.getLocation().latitude);
		intent.putExtra("lon", activity.detailResult.getLocation().longitude);
		activity.startActivity(intent);
	}
}
