/*
 * Click handler for declining an unbind. It only dismisses the dialog: the plate stays bound and
 * nothing is sent.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.view.View.OnClickListener;

/** 不解绑：关闭对话框。 */
public class CarNumberActivityUnbindCancelListener implements OnClickListener {
	private final CarNumberActivity activity;

	public CarNumberActivityUnbindCancelListener(CarNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
