/*
 * Turns reply texts into objects using lenient opt reads, so absent keys become 0 or empty text. A
 * null or malformed server reply gives an object with status or success 0 instead of an exception.
 * Recognizer text is joined from the first candidate of each word slot.
 */
package com.lannotor.carstop.utils;

import com.lannotor.carstop.entity.ParkingSpace;
import com.lannotor.carstop.entity.ParkingSpaceListResult;
import com.lannotor.carstop.entity.ReservationInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器和语音识别的 JSON 解析。
 */
public class JsonParser {

	/** 可预约车场列表 {status, data:[{name, parkName, price, startHour, endHour, parkId}]}；type 1 为车位预约 */
	public static ParkingSpaceListResult getWebReturnInfoParkingList(String s, int type) {
		ParkingSpaceListResult result = new ParkingSpaceListResult();
		List<ParkingSpace> spaces = new ArrayList<ParkingSpace>();
		result.setParkingSpaces(spaces);
		if (s == null) {
			return result;
		}
		try {
			JSONObject json = new JSONObject(s);
			result.setStatus(json.optInt("status"));
			JSONArray data = json.optJSONArray("data");
			// The null check on data in the loop condition makes a missing data array give an
			// empty list.
			for (int i = 0; data != null && i < data.length(); i++) {
				// getJSONObject throws for a non-object element; that sets status 0 but keeps the
				// spaces already added.
				JSONObject o = data.getJSONObject(i);
				ParkingSpace space = new ParkingSpace();
				space.setName(o.optString("name"));
				space.setParkName(o.optString("parkName"));
				space.setPrice(o.optString("price"));
				space.setStartHour(o.optInt("startHour"));
				space.setEndHour(o.optInt("endHour"));
				space.setParkId(o.optString("parkId"));
				spaces.add(space);
			}
		} catch (JSONException e) {
			result.setStatus(0);
		}
		return result;
	}

	/** 预约提交结果 {isCommitSuccess, reserveNumber} */
	public static ReservationInfo submitSpaceReservationInfo(String s) {
		ReservationInfo info = new ReservationInfo();
		if (s == null) {
			return info;
		}
		try {
			JSONObject json = new JSONObject(s);
			info.setIsCommitSuccess(json.optInt("isCommitSuccess"));
			// optString gives empty text when reserveNumber is absent.
			info.setReserveNumber(json.optString("reserveNumber"));
		} catch (JSONException e) {
			info.setIsCommitSuccess(0);
		}
		return info;
	}

	/** 语音识别结果 {sn, ws:[{cw:[{w}]}]} 的文字 */
	public static String parseRecognizerResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray cw = words.getJSONObject(i).getJSONArray("cw");
				// Only the first candidate of each slot is used, and a parse error returns the
				// text gathered so far; ws [{cw:[{w:ab}]},{cw:[{w:c}]}] gives abc.
				text.append(cw.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			return text.toString();
		}
		return text.toString();
	}
}
