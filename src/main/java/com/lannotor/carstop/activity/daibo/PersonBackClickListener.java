/*
 * Finishes DaiboPersonActivity when tapped, returning to the screen below it on the back stack.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;

/** 代泊员页的返回。 */
public class PersonBackClickListener implements View.OnClickListener {
	private final DaiboPersonActivity activity;

	public PersonBackClickListener(DaiboPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
