/*
 * When the SMS inbox changes, reads only the newest message body, pulls the code out of it and
 * sends it to the handler as a message with what 1.
 */
package com.lannotor.carstop.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

/**
 * 监听短信收件箱：最新一条以 prefix 开头、含 suffix 的短信里，两者之间的数字即验证码，作为 obj 发给 handler。
 */
public class SmsContentObserver extends ContentObserver {
	private final Activity activity;
	private final Handler handler;
	private final String prefix;
	private final String suffix;

	public SmsContentObserver(Activity activity, Handler handler, String prefix, String suffix) {
		// The same handler decides the thread on which onChange runs.
		super(handler);
		this.activity = activity;
		this.handler = handler;
		this.prefix = prefix;
		this.suffix = suffix;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, null, null, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				String body = cursor.getString(0);
				// If the prefix is not found, nothing is sent; if the suffix is missing, the rest
				// of the body is used.
				int start = body == null ? -1 : body.indexOf(prefix);
				if (start >= 0) {
					String rest = body.substring(start + prefix.length());
					int end = rest.indexOf(suffix);
					// Keeps digits only: with prefix "code:" and suffix ".", the body "code: 12
					// 34." gives 1234.
					String code = (end >= 0 ? rest.substring(0, end) : rest).replaceAll("[^0-9]", "");
					handler.obtainMessage(1, code).sendToTarget();
				}
			}
		} finally {
			cursor.close();
		}
	}
}
