/*
 * Posts the form params on a background thread to the URL given to execute. Back on the main
 * thread it rebuilds the activity's plateStatus and plateList from the reply's data array, one
 * entry per element.
 */
package com.lannotor.carstop.activity.normal;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lannotor.carstop.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** 读用户各车牌的状态 {flag, data:[{licenseNumber, status}]}（2 审核中，1 已被申诉，0 可解绑）。 */
public class PlateStatusTask extends AsyncTask<String, Void, String> {
	private final BundleChePaiActivity activity;
	private final Map<String, String> params;

	/**
	 * The raw Map is stored as Map<String, String> without a check. Callers pass string keys and
	 * values, as QueryClickListener does.
	 */
	@SuppressWarnings("unchecked")
	public PlateStatusTask(BundleChePaiActivity activity, Map params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	protected String doInBackground(String... urls) {
		return HttpClient.postForm(urls[0], params);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(String s) {
		// A null reply is reported as a network error and leaves the existing plate data
		// untouched.
		if (s == null) {
			Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
			return;
		}
		// Both collections are cleared before parsing. A reply without data leaves them empty, and
		// a parse error partway leaves only the entries read so far.
		activity.plateStatus.clear();
		activity.plateList.clear();
		try {
			JSONArray data = new JSONObject(s).optJSONArray("data");
			// A missing data array counts as empty. optInt gives 0 for a missing status, the value
			// the class comment lists as unbindable.
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				activity.plateStatus.put(o.optString("licenseNumber"), Integer.valueOf(o.optInt("status")));
				activity.plateList.add(o.optString("licenseNumber"));
			}
		} catch (JSONException e) {
			Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
		}
	}
}
