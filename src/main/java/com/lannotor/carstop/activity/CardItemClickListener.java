/*
 * Reads the clicked row's item as a JSONObject and opens CardDetailsActivity with its uid. That
 * activity's intent is later read back as the "uid" extra, as CardDetailsRenewListener does.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import org.json.JSONObject;

/** 打开一个车场的月卡详情。 */
public class CardItemClickListener implements OnItemClickListener {
	private final CardActivity activity;

	public CardItemClickListener(CardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject park = (JSONObject) parent.getItemAtPosition(position);
		// A row without a uid passes an empty string, because optString returns "" for a missing
		// key.
		activity.startActivity(new Intent(activity, CardDetailsActivity.class).putExtra("uid", park.optString("uid")));
	}
}
