/*
 * Shared engine behind the form-post helpers. send can show a loading dialog, runs postForm on a
 * new thread, then returns to the main looper to dismiss the dialog and pass the reply to the
 * callback. postForm builds a URL-encoded body, posts it and reads the whole reply through
 * readAll; any exception or non-200 status becomes null. The request, post and postQuietly
 * overloads differ only in whether a Context is supplied, which decides if a dialog and an error
 * toast appear.
 */
package com.lannotor.carstop.http;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.utils.DialogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单 POST 请求：在后台线程发出，结果在主线程交给回调。给了页面时显示加载框（msg 为其文字），
 * 失败时提示网络错误，不调用回调。
 */
public class HttpClient {
	/**
	 * Handler on the main looper, so dialog and callback work runs on the UI thread whatever
	 * thread made the request.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void request(String url, Map<String, ?> params, HttpCallback callback) {
		send(url, params, callback, null, null);
	}

	public static void request(String url, Map<String, ?> params, HttpCallback callback,
			Context context, String msg) {
		send(url, params, callback, context, msg);
	}

	public static void post(String url, Map<String, ?> params, HttpCallback callback,
			Context context, String msg) {
		send(url, params, callback, context, msg);
	}

	/** 不显示加载框，也不提示错误 */
	public static void postQuietly(String url, Map<String, ?> params, HttpCallback callback) {
		send(url, params, callback, null, null);
	}

	static void send(final String url, final Map<String, ?> params, final HttpCallback callback,
			final Context context, String msg) {
		// A dialog exists only when a context is given; a null or empty msg falls back to the
		// default loading text.
		final Dialog dialog = context != null
				? DialogUtils.createLoadingDialog(context, msg == null || msg.length() == 0 ? "加载中..." : msg)
				: null;
		if (dialog != null) {
			dialog.show();
		}
		new Thread(new Runnable() {
			public void run() {
				final String reply = postForm(url, params);
				MAIN.post(new Runnable() {
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (reply == null) {
							// A null reply means failure: the callback is never called, and with
							// no context nothing at all is shown.
							if (context != null) {
								DialogUtils.showNetworkError(context);
							}
						} else if (callback != null) {
							callback.callback(reply);
						}
					}
				});
			}
		}).start();
	}

	/** 同步发出表单 POST，返回应答文本，失败为 null */
	public static String postForm(String url, Map<String, ?> params) {
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				// Each key and value is encoded separately, and a null value becomes the text null
				// through String.valueOf; for example {a: 1, b: "x y"} becomes a=1&b=x+y.
				for (Map.Entry<String, ?> e : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(e.getKey(), "utf-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "utf-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.resolve(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("utf-8"));
			out.close();
			// Only status 200 counts as success; for example 404 or 500 gives null.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (Exception e) {
			return null;
		}
	}

	static String readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		try {
			// Collects every chunk and decodes once at the end, so UTF-8 characters split across
			// 4096-byte reads stay intact.
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
		} finally {
			in.close();
		}
		return new String(buf.toByteArray(), "utf-8");
	}
}
