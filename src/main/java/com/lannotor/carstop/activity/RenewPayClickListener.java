/*
 * Click handler for the renew payment screen. The pay layout opens the payment activity and starts
 * the countdown and the result polling, and any other view closes the screen.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.view.View;

/** 续费页：支付打开小猫支付（带上续费信息和付款的用户）并开始 20 秒倒计时与查询续费结果；取消或点背景关闭。 */
public class RenewPayClickListener implements View.OnClickListener {
	private final RenewPayActivity activity;

	public RenewPayClickListener(RenewPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v != activity.payLayout) {
			activity.finish();
			return;
		}
		Intent intent = new Intent(activity, com.lannotor.intelliparking.activity.mine.SmallPayActivity.class);
		// Copies all extras of this screen's own intent, then adds the paying user from
		// preferences.
		intent.putExtras(activity.getIntent());
		intent.putExtra("userId", activity.preferences.getString("user_name", ""));
		activity.startActivity(intent);
		activity.countdownHandler.postDelayed(activity.countdownTask, 1000);
		activity.pollHandler.postDelayed(activity.pollTask, 1000);
	}
}
