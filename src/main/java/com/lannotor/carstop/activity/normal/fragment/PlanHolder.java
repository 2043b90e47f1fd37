/*
 * Caches four text views of a row; the adapter fills them.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.widget.TextView;

/** VIP 办理记录一行的控件。 */
public class PlanHolder {
	TextView title, number, status, date;

	public PlanHolder(PlanAdapter adapter) {
	}
}
