/*
 * Opens SuggestAcitvity from the feedback list screen without passing anything to it.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.view.View;

/** 我的反馈：去提交新的反馈。 */
public class SuggestSubmitClickListener implements View.OnClickListener {
	private final MysuggestActivity activity;

	public SuggestSubmitClickListener(MysuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SuggestAcitvity.class));
	}
}
