package com.lannotor.carstop.activity.map;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/** The parks bar opens the found parks as a list; the chosen one comes back under request 119. */
public class ParkInfoClickListener implements View.OnClickListener {
	private final SmallMapActivity activity;

	public ParkInfoClickListener(SmallMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.poiResult == null) {
			Toast.makeText(activity, "附近暂无停车场", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.startActivityForResult(new Intent(activity, MapListActivity.class), 119);
	}
}
