/*
 * Click handler for the first plate row. It reads the plate text at click time and passes it to
 * the activity's status dialog.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.view.View.OnClickListener;

/** 点车牌旁的按钮：按这个车牌的状态给出提示或解绑。 */
public class FirstPlateClickListener implements OnClickListener {
	private final BundleChePaiActivity activity;

	public FirstPlateClickListener(BundleChePaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BundleChePaiActivity.showStatusDialog(activity, activity.plate1Text.getText().toString());
	}
}
