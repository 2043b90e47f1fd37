package com.lannotor.carstop.activity.map;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lannotor.carstop.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The park info call of the map tasks: the uids of the found places go to the server, which
 * answers {flag, data:[{uid, parkname, stall, emptyStall, sketch}]} for those that are its parks.
 */
final class ParkInfos {
	private ParkInfos() {
	}

	/** The server's reply for the places, or null when the call failed. */
	static String fetch(String url, List pois) {
		StringBuilder uids = new StringBuilder();
		for (Object o : pois) {
			if (uids.length() > 0) {
				uids.append(',');
			}
			uids.append(((PoiInfo) o).uid);
		}
		Map<String, String> args = new HashMap<String, String>();
		args.put("uid", uids.toString());
		return HttpClient.postForm(url, args);
	}

	/** The parks of the reply by uid; empty when it holds none or can't be read. */
	static Map<String, JSONObject> parse(String reply) {
		Map<String, JSONObject> parks = new HashMap<String, JSONObject>();
		try {
			JSONObject json = new JSONObject(reply);
			JSONArray data = json.optJSONArray("data");
			if (json.optInt("flag") == 1 && data != null) {
				for (int i = 0; i < data.length(); i++) {
					parks.put(data.getJSONObject(i).getString("uid"), data.getJSONObject(i));
				}
			}
		} catch (Exception e) {
			return parks;
		}
		return parks;
	}

	/** The info window's data of a place: its park, else just its name. */
	static JSONObject of(Map<String, JSONObject> parks, PoiInfo poi) {
		JSONObject park = parks.get(poi.uid);
		if (park != null) {
			return park;
		}
		try {
			return new JSONObject().put("parkname", poi.name);
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
