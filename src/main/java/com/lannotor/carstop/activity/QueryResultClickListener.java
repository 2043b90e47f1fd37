/*
 * Starts the result screen with currentValue joined to the typed plate number, carried in one
 * extra under an empty key.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

/** 查询：省份加车牌号交给结果页（结果页读空名的 extra）。 */
public class QueryResultClickListener implements OnClickListener {
	private final QueryActivity activity;

	public QueryResultClickListener(QueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String license = activity.licenseInput.getText().toString().trim();
		// Needs a non-null currentValue and a non-blank plate; otherwise it only shows a prompt.
		if (activity.currentValue == null || TextUtils.isEmpty(license)) {
			Toast.makeText(activity, "请输入车牌号", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(activity, QueryListActivity.class);
		// Example: X plus " ab123 " gives XAB123.
		intent.putExtra("", activity.currentValue + license.toUpperCase());
		activity.startActivity(intent);
	}
}
