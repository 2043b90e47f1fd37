/*
 * Wraps a Context so callers can show long toasts through create(context).show(text); each show
 * makes a new toast.
 */
package com.lannotor.carstop.utils;

import android.content.Context;
import android.widget.Toast;

/** 简短的提示消息。 */
public class MessageBuilder {
	private final Context context;

	private MessageBuilder(Context context) {
		this.context = context;
	}

	public static MessageBuilder create(Context context) {
		return new MessageBuilder(context);
	}

	public void show(String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
