/*
 * Starts payment with the way_logo extra from the intent that launched the activity and with the
 * activity's money string parsed as a double.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.view.View.OnClickListener;

/** 按所选方式支付充值金额。 */
public class PayButtonClickListener implements OnClickListener {
	private final OrderRechargeActivity activity;

	public PayButtonClickListener(OrderRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// parseDouble turns "12.5" into 12.5; a non-numeric money string throws here, before pay
		// is reached.
		activity.pay(activity.getIntent().getStringExtra("way_logo"), Double.parseDouble(activity.money));
	}
}
