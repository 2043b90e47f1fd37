/*
 * Click handler that dismisses the plate screen's shared dialog field, whichever dialog it holds
 * at the time.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.view.View.OnClickListener;

/** 关闭提示框。 */
public class AppealedDialogListener implements OnClickListener {
	private final BundleChePaiActivity activity;

	public AppealedDialogListener(BundleChePaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
