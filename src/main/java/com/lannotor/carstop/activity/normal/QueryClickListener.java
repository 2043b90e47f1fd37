/*
 * Reloads the plate statuses. It builds a userid param from the saved user_name, which is empty if
 * unset, and runs a new PlateStatusTask against the user-plates URL.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.view.View.OnClickListener;

import com.lannotor.carstop.config.ApiUrls;

import java.util.HashMap;

/** 重新查询各车牌的状态。 */
public class QueryClickListener implements OnClickListener {
	private final BundleChePaiActivity activity;

	public QueryClickListener(BundleChePaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", activity.preferences.getString("user_name", ""));
		// A new task is created on each click because an AsyncTask instance can be executed only
		// once.
		new PlateStatusTask(activity, map).execute(ApiUrls.userCarPlatesUrl);
	}
}
