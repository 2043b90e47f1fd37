/*
 * Sends the uids of all POIs from the activity's last nearby search as one comma-separated string,
 * and fills poiList with the parks the server returns. The result always replaces the list: it is
 * cleared first, and a new CardAdapter is set even when the reply is empty or malformed, so stale
 * rows never remain.
 */
package com.lannotor.carstop.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lannotor.carstop.activity.normal.fragment.CardAdapter;
import com.lannotor.carstop.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** 附近的停车场里哪些办理月卡 {flag, data:[{uid, parkName, chargeType, money}]}：填入列表。 */
public class CardLoadTask extends AsyncTask<String, Void, String> {
	private final CardActivity activity;

	public CardLoadTask(CardActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... urls) {
		StringBuilder uids = new StringBuilder();
		for (PoiInfo poi : activity.poiResult.getAllPoi()) {
			// The comma goes only before the second and later uids, so uids a, b and c give
			// "a,b,c", and no POIs give "".
			uids.append(uids.length() > 0 ? "," : "").append(poi.uid);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uids", uids.toString());
		return HttpClient.postForm(urls[0], params);
	}

	@Override
	protected void onPostExecute(String s) {
		activity.hideLoading();
		activity.poiList.clear();
		try {
			JSONArray data = new JSONObject(s == null ? "{}" : s).optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				activity.poiList.add(data.getJSONObject(i));
			}
		} catch (JSONException e) {
			Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
		}
		// Checked after parsing, so a malformed reply shows both the data toast and this one.
		if (activity.poiList.isEmpty()) {
			Toast.makeText(activity, "附近没有可办理月卡的停车场", Toast.LENGTH_SHORT).show();
		}
		activity.adapter = new CardAdapter(activity, activity.poiList);
		activity.listView.setAdapter(activity.adapter);
	}
}
