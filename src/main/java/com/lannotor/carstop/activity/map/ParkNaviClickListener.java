package com.lannotor.carstop.activity.map;

/** The info window's navigation button: from the user's position to the park shown. */
public class ParkNaviClickListener extends NaviClickListener {

	public ParkNaviClickListener(SmallMapActivity activity) {
		super(activity);
	}

}
