/*
 * Caches a row's layout and text view; the adapter fills both and the constructor keeps nothing.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

/** 可预约车位一行的控件。 */
public class ParkingSpaceHolder {
	LinearLayout layout;
	TextView text;

	public ParkingSpaceHolder(ParkingSpaceAdapter adapter) {
	}
}
