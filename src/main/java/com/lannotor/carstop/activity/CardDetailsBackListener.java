/*
 * Closes the CardDetailsActivity on click; it does what BackClickListener does, but is typed to
 * this one activity.
 */
package com.lannotor.carstop.activity;

import android.view.View;
import android.view.View.OnClickListener;

/** 关闭月卡详情。 */
public class CardDetailsBackListener implements OnClickListener {
	private final CardDetailsActivity activity;

	public CardDetailsBackListener(CardDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
