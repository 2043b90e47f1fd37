/*
 * Forwards to http.HttpClient.request without a context, so no loading dialog appears and a
 * failure never reaches the callback.
 */
package com.lannotor.carstop.net;

import com.lannotor.carstop.http.HttpCallback;

import java.util.HashMap;
import java.util.Map;

/** 不显示加载框的表单请求。 */
public class HttpHelper {

	public static void sendRequest(String url, Map<String, ?> params, HttpCallback callback) {
		com.lannotor.carstop.http.HttpClient.request(url, params, callback);
	}

	public static void post(String url, HashMap<String, ?> params, HttpCallback callback) {
		com.lannotor.carstop.http.HttpClient.request(url, params, callback);
	}
}
