/*
 * Fills the time and cost text views of one park-info row from a server reply, then shows that
 * row's divider. which picks the divider by the same 1, 2, otherwise-third rule that
 * ParkInfoClickListener uses to pick the row.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** 在场时长和费用 {flag, time, cost, msg}：填入第 which 辆车的明细。 */
public class ParkInfoResponseHandler implements HttpCallback {
	private final ParkInfoActivity activity;
	private final TextView timeText, costText;
	private final int which;

	/**
	 * The constructor takes timeText, which, costText in that order, which is not the order of the
	 * fields.
	 */
	public ParkInfoResponseHandler(ParkInfoActivity activity, TextView timeText, int which, TextView costText) {
		this.activity = activity;
		this.timeText = timeText;
		this.which = which;
		this.costText = costText;
	}

	@Override
	public void callback(String s) {
		try {
			JSONObject json = new JSONObject(s);
			// On a flag other than 1 only the msg toast appears; the texts and the divider keep
			// their earlier state.
			if (json.optInt("flag") != 1) {
				Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
				return;
			}
			timeText.setText(json.optString("time"));
			costText.setText(json.optString("cost"));
			// 1 picks the first divider, 2 the second, and any other value the third.
			View divider = which == 1 ? activity.firstDivider : which == 2 ? activity.secondDivider : activity.thirdDivider;
			divider.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
		}
	}
}
