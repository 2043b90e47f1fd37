/*
 * Thin facade over http.HttpClient: every method forwards unchanged, and requestWithProgress is
 * the same call as the five-argument request, so a dialog appears only when a context is passed.
 */
package com.lannotor.carstop.net;

import android.content.Context;

import com.lannotor.carstop.http.HttpCallback;

import java.util.Map;

/** 表单请求（同 http.HttpClient）：requestWithProgress 显示加载框。 */
public class HttpClient {

	public static void request(String url, Map<String, ?> params, HttpCallback callback) {
		com.lannotor.carstop.http.HttpClient.request(url, params, callback);
	}

	public static void request(String url, Map<String, ?> params, HttpCallback callback,
			Context context, String msg) {
		com.lannotor.carstop.http.HttpClient.request(url, params, callback, context, msg);
	}

	public static void requestWithProgress(String url, Map<String, ?> params, HttpCallback callback,
			Context context, String msg) {
		com.lannotor.carstop.http.HttpClient.request(url, params, callback, context, msg);
	}
}
