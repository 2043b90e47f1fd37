/*
 * Click handler that opens the place-search screen on top of the map screen, which stays in the
 * back stack.
 */
package com.lannotor.carstop.activity.map;

import android.content.Intent;
import android.view.View;

/** Switches from the map to the place search. */
public class SwitchClickListener implements View.OnClickListener {
	private final SmallMapActivity activity;

	public SwitchClickListener(SmallMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MapSouSuoActivity.class));
	}
}
