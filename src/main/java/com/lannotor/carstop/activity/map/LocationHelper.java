/*
 * Wraps a location client that asks for fixes in bd09ll every 3000 ms and delivers them to a
 * single listener; setListener replaces any earlier listener, and start and stop pass straight to
 * the client.
 */
package com.lannotor.carstop.activity.map;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/** A second location client, in map coordinates, whose fixes go to one listener. */
public class LocationHelper {
	private final LocationClient client;
	private BDLocationListener listener;

	public LocationHelper(Context context) {
		client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setScanSpan(3000);
		client.setLocOption(option);
	}

	public void setListener(BDLocationListener listener) {
		// Unregistering the old listener first keeps two listeners from both getting fixes.
		if (this.listener != null) {
			client.unRegisterLocationListener(this.listener);
		}
		this.listener = listener;
		client.registerLocationListener(listener);
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}
}
