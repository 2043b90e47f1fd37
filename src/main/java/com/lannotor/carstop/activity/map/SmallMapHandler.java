package com.lannotor.carstop.activity.map;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** The map screen's handler: a text message is shown to the user. */
public class SmallMapHandler extends Handler {
	private final SmallMapActivity activity;

	public SmallMapHandler(SmallMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof String) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
