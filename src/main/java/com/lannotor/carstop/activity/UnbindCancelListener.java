/*
 * Cancel button of the unbind confirmation: dismisses the dialog without sending anything.
 */
package com.lannotor.carstop.activity;

import android.view.View;

/** 解绑确认框的“取消”。 */
public class UnbindCancelListener implements View.OnClickListener {
	private final CompanyAdminActivity activity;

	public UnbindCancelListener(CompanyAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
	}
}
