/*
 * Sends the uids of all POIs in a Baidu search result to the server in the background. Only the
 * POIs the server returns are kept, each paired with its free-stall count, as the activity's
 * poiList. It then installs the adapter and a row-click handler that records the selection, and
 * shows the list.
 */
package com.lannotor.carstop.activity.daibo;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.lannotor.carstop.http.HttpClient;
import com.lannotor.carstop.utils.DialogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 找到的停车场里哪些是服务器的停车场 {uid: 逗号分隔}：回复 {flag, data:[{uid, emptyStall}]}，
 * 这些停车场列出供选择。
 */
public class PoiSearchTask extends AsyncTask<String, Void, String> {
	private final DaiboDestinationSelectActivity activity;
	private final PoiResult result;

	public PoiSearchTask(DaiboDestinationSelectActivity activity, PoiResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	protected String doInBackground(String... urls) {
		StringBuilder uids = new StringBuilder();
		for (PoiInfo poi : result.getAllPoi()) {
			// A comma is added only before the second and later uids, so uids a, b and c give
			// "a,b,c".
			uids.append(uids.length() > 0 ? "," : "").append(poi.uid);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uids.toString());
		return HttpClient.postForm(urls[0], params);
	}

	@Override
	protected void onPostExecute(String s) {
		if (s == null) {
			DialogUtils.showNetworkError(activity);
			return;
		}
		// poiList is replaced before parsing, so even a failed parse leaves it as a new, possibly
		// partial list.
		activity.poiList = new ArrayList();
		try {
			JSONArray data = new JSONObject(s).optJSONArray("data");
			// Rows follow the server's order, not the search order. A server uid matching no POI
			// adds nothing, and a uid matching several POIs adds one row for each.
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject park = data.getJSONObject(i);
				for (PoiInfo poi : result.getAllPoi()) {
					if (poi.uid.equals(park.optString("uid"))) {
						Map<String, Object> row = new HashMap<String, Object>();
						row.put("name", poi.name);
						row.put("address", poi.address);
						row.put("uid", poi.uid);
						row.put("emptyStall", park.optInt("emptyStall"));
						activity.poiList.add(row);
					}
				}
			}
		} catch (Exception e) {
			// On a parse failure it returns before the adapter is set, so the list view keeps its
			// previous adapter and rows.
			DialogUtils.showNetworkError(activity);
			return;
		}
		activity.poiAdapter = new PoiListAdapter(activity, activity.poiList);
		activity.poiListView.setAdapter(activity.poiAdapter);
		activity.poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click stores the position in stateHolder for DestinationConfirmListener to
				// read, and shows the chosen name in the title.
				activity.stateHolder.selectedIndex = position;
				activity.titleView.setText(String.valueOf(((Map) activity.poiList.get(position)).get("name")));
			}
		});
		// The list is shown after every successful load, even when no rows matched.
		activity.listContainer.setVisibility(View.VISIBLE);
	}
}
