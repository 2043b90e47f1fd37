/*
 * Runs raw file downloads and multipart uploads, each on a new thread, then reports through
 * deliver, which posts callback.done(ok, message) to the main looper. A download writes the body
 * to the given path and always reports that path as the message. An upload writes the text parts,
 * then the file parts, then the closing boundary, and reports the reply text, or null on failure.
 * Any exception or non-200 status reports false.
 */
package com.lannotor.carstop.net;

import android.os.Handler;
import android.os.Looper;

import com.lannotor.carstop.activity.normal.DownloadTextCallback;
import com.lannotor.carstop.activity.normal.UploadTextCallback;
import com.lannotor.carstop.config.ApiUrls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 文件下载到本地路径，multipart 上传；在后台线程进行，结果在主线程交给回调。
 */
public class NetworkClient {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public void download(final String url, final String path, final DownloadTextCallback<?> callback) {
		new Thread(new Runnable() {
			public void run() {
				boolean ok = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.resolve(url)).openConnection();
					// Only a 200 reply is written to disk; any other status reports false without
					// creating the file.
					if (conn.getResponseCode() == 200) {
						File file = new File(path);
						file.getParentFile().mkdirs();
						InputStream in = conn.getInputStream();
						try {
							// Nested finally blocks close the file, the response stream and the
							// connection even when copy throws.
							OutputStream out = new FileOutputStream(file);
							try {
								copy(in, out);
							} finally {
								out.close();
							}
						} finally {
							in.close();
							conn.disconnect();
						}
						ok = true;
					}
				} catch (Exception e) {
					ok = false;
				}
				deliver(callback, ok, path);
			}
		}).start();
	}

	public void post(final String url, final RequestParams params, final UploadTextCallback<?> callback) {
		new Thread(new Runnable() {
			public void run() {
				String reply = null;
				try {
					// The boundary includes the current time in milliseconds, so each upload gets
					// a fresh separator.
					String boundary = "----smallpark" + System.currentTimeMillis();
					HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.resolve(url)).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					for (Map.Entry<String, String> e : params.texts.entrySet()) {
						// Each text part is --boundary, a Content-Disposition line with the name,
						// a blank line, then the value and CRLF; key phone with value 123 gives
						// --B, name="phone", blank line, 123.
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("utf-8"));
					}
					for (Map.Entry<String, File> e : params.files.entrySet()) {
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"; filename=\"" + e.getValue().getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("utf-8"));
						// copy closes the file stream when it finishes but leaves the connection
						// stream open for later parts.
						copy(new FileInputStream(e.getValue()), out);
						out.write("\r\n".getBytes("utf-8"));
					}
					// The closing delimiter is the boundary followed by two dashes, and it must
					// come after every part.
					out.write(("--" + boundary + "--\r\n").getBytes("utf-8"));
					out.close();
					if (conn.getResponseCode() == 200) {
						ByteArrayOutputStream buf = new ByteArrayOutputStream();
						copy(conn.getInputStream(), buf);
						reply = new String(buf.toByteArray(), "utf-8");
					}
				} catch (Exception e) {
					reply = null;
				}
				// Success is reported exactly when a reply text was read.
				deliver(callback, reply != null, reply);
			}
		}).start();
	}

	private static void deliver(final DownloadTextCallback<?> callback, final boolean ok, final String message) {
		MAIN.post(new Runnable() {
			public void run() {
				callback.done(ok, message);
			}
		});
	}

	/**
	 * Closes only the input stream; the caller still owns the output.
	 */
	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] b = new byte[4096];
		int n;
		try {
			while ((n = in.read(b)) > 0) {
				out.write(b, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
