/*
 * Dispatches on the clicked view's id. The plate keyboard is hidden first for every click,
 * including ids that the switch does not handle.
 */
package com.lannotor.carstop.activity;

import android.view.View;

import com.lannotor.carstop.R;

/** 企业车辆页的按钮：绑定、解绑；已绑定车辆一栏切到解绑，“取消”切回绑定。 */
public class CompanyAdminClickListener implements View.OnClickListener {
	private final CompanyAdminActivity activity;

	public CompanyAdminClickListener(CompanyAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboardLayout();
		switch (v.getId()) {
		case R.id.admin_submit_button:
			// Submitting does not post directly; it goes through registerConnectionReceiver on the
			// activity.
			activity.registerConnectionReceiver();
			break;
		case R.id.admin_unbind_button:
			activity.unbindPlate();
			break;
		case R.id.company_bind_amount_text:
			// The two layouts are swapped as a pair, so only one of the options and unbind views
			// is visible at a time.
			activity.optionsView.setVisibility(View.GONE);
			activity.unbindLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.unbind_cancel_text:
			activity.unbindLayout.setVisibility(View.GONE);
			activity.optionsView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
