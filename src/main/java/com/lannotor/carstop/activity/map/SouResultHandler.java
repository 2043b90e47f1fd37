package com.lannotor.carstop.activity.map;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** The result screen's handler: a text message is shown to the user. */
public class SouResultHandler extends Handler {
	private final SouResultActivity activity;

	public SouResultHandler(SouResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof String) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
