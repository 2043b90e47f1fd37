/*
 * Finishes SearchYouHuiCodeInfoActivity when tapped, which returns to the screen below it on the
 * back stack.
 */
package com.lannotor.carstop.activity;

import android.view.View;

/** 我的优惠码页的返回。 */
public class YouHuiBackClickListener implements View.OnClickListener {
	private final SearchYouHuiCodeInfoActivity activity;

	public YouHuiBackClickListener(SearchYouHuiCodeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
