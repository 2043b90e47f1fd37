package com.lannotor.carstop.activity.map;

import android.view.View;

/** A tap on a result page chooses its place and opens its detail. */
public class ResultItemClickListener implements View.OnClickListener {
	private final SouResultActivity activity;
	private final int position;

	public ResultItemClickListener(SouResultActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedIndex != position || activity.selectedPoi == null) {
			ResultPoiTask.select(activity, position);
		}
		new InfoDetailClickListener(activity).onClick(v);
	}
}
