package com.lannotor.carstop.activity.map;

import android.content.Intent;
import android.view.View;

/** "Park here": back to the map, which shows this park again (its index under request 119). */
public class ParkButtonListener implements View.OnClickListener {
	private final PoiDetailActivity activity;

	public ParkButtonListener(PoiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(PoiDetailActivity.RESULT_OK,
				new Intent().putExtra("index", activity.getIntent().getIntExtra("index", -1)));
		activity.finish();
	}
}
