/*
 * Loads the user's VIP records, rebuilds planList from them and sets a new PlanAdapter over it. A
 * null body shows a network toast and leaves the old list and adapter untouched. A malformed reply
 * still replaces the list with whatever records were parsed before the error.
 */
package com.lannotor.carstop.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lannotor.carstop.activity.normal.fragment.PlanAdapter;
import com.lannotor.carstop.entity.OrderVipInfo;
import com.lannotor.carstop.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 读 VIP 办理记录 {flag, data:[{ParkName, out_trade_no, VerifyStat, AddTime, ...}]}：标题为车场，
 * 编号为订单号，VerifyStat 为 1 时办理成功，日期为办理时间。
 */
public class LoadPlansTask extends AsyncTask<String, Void, String> {
	private final PlanActivity activity;

	public LoadPlansTask(PlanActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... urls) {
		Map<String, String> params = new HashMap<String, String>();
		// When no user name is saved, an empty string is sent.
		params.put("userId", activity.preferences.getString("user_name", ""));
		return HttpClient.postForm(urls[0], params);
	}

	@Override
	protected void onPostExecute(String s) {
		activity.hideLoading();
		if (s == null) {
			Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
			return;
		}
		// Cleared only after the null check, so a failed request keeps the rows already shown.
		activity.planList.clear();
		try {
			JSONArray data = new JSONObject(s).optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				OrderVipInfo info = new OrderVipInfo();
				info.h = o.optString("ParkName");
				info.a = o.optString("out_trade_no");
				// g is true only when VerifyStat is exactly "1"; a missing value reads as "" and
				// so gives false.
				info.g = "1".equals(o.optString("VerifyStat"));
				info.d = o.optString("AddTime");
				// Every key of the record, the four above included, is also copied as a string
				// into detail.
				for (Iterator<String> keys = o.keys(); keys.hasNext();) {
					String key = keys.next();
					info.detail.put(key, o.optString(key));
				}
				activity.planList.add(info);
			}
		} catch (JSONException e) {
			Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
		}
		activity.adapter = new PlanAdapter(activity, activity.planList);
		activity.listView.setAdapter(activity.adapter);
	}
}
