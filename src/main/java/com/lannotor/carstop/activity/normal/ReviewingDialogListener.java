/*
 * Click handler that only dismisses whatever dialog the activity's shared dialog field holds at
 * that moment.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.view.View.OnClickListener;

/** 关闭提示框。 */
public class ReviewingDialogListener implements OnClickListener {
	private final BundleChePaiActivity activity;

	public ReviewingDialogListener(BundleChePaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
