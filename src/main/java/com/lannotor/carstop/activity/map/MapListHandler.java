package com.lannotor.carstop.activity.map;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** The list screen's handler: a text message is shown to the user. */
public class MapListHandler extends Handler {
	private final MapListActivity activity;

	public MapListHandler(MapListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof String) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
