/*
 * Opens HtmlActivity with target_html set to "html_siliao_" plus the zero-based row position, so
 * row 4 gives "html_siliao_4". The list order must match the page numbering.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannotor.carstop.activity.HtmlActivity;

/** 事故私了：第 n 行打开本地页 html_siliao_n。 */
public class SettlementItemClickListener implements AdapterView.OnItemClickListener {
	private final DriverTextHelpActivity activity;

	public SettlementItemClickListener(DriverTextHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(new Intent(activity, HtmlActivity.class).putExtra("target_html", "html_siliao_" + position));
	}
}
