/*
 * Toggles one of three detail panels on the park-info screen. The clicked view's id picks the row,
 * and opening a panel asks the activity to load the parking time and cost for that row's plate
 * into that row's text views.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.carstop.R;

/** 展开或收起一辆车的停车明细；展开时读停车时长和费用。 */
public class ParkInfoClickListener implements OnClickListener {
	private final ParkInfoActivity activity;

	public ParkInfoClickListener(ParkInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Row index from the view id: first_unlock gives 1, second_unlock gives 2, and any other
		// id falls through to 3.
		int which = v.getId() == R.id.first_unlock ? 1 : v.getId() == R.id.second_unlock ? 2 : 3;
		LinearLayout detail = which == 1 ? activity.firstDetailLayout
				: which == 2 ? activity.secondDetailLayout : activity.thirdDetailLayout;
		TextView plate = which == 1 ? activity.firstPlateText
				: which == 2 ? activity.secondPlateText : activity.thirdPlateText;
		TextView time = which == 1 ? activity.firstDetailText
				: which == 2 ? activity.secondDetailText : activity.thirdDetailText;
		TextView cost = which == 1 ? activity.firstCostText
				: which == 2 ? activity.secondCostText : activity.thirdCostText;
		// Collapsing sends no request. Every expand calls loadParkInfo again, so the figures are
		// fetched anew each time the panel opens.
		if (detail.getVisibility() == View.VISIBLE) {
			detail.setVisibility(View.GONE);
		} else {
			detail.setVisibility(View.VISIBLE);
			activity.loadParkInfo(plate.getText().toString(), time, cost, which);
		}
	}
}
