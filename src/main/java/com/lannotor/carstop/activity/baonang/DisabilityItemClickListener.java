/*
 * Opens HtmlActivity with target_html set to "html_shangcan_" plus the zero-based row position, so
 * the first row gives "html_shangcan_0". The rows must stay in page-number order.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannotor.carstop.activity.HtmlActivity;

/** 伤残鉴定：第 n 行打开本地页 html_shangcan_n。 */
public class DisabilityItemClickListener implements AdapterView.OnItemClickListener {
	private final DriverTextHelpActivity activity;

	public DisabilityItemClickListener(DriverTextHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(new Intent(activity, HtmlActivity.class).putExtra("target_html", "html_shangcan_" + position));
	}
}
