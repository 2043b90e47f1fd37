/*
 * Shows a toast with the shijian and yuanyin fields of the tapped row, looked up by position in
 * the static list that QueryListCallback fills.
 */
package com.lannotor.carstop.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import java.util.HashMap;

/** 点一条记录：提示它的原因和处理状态。 */
public class QueryListItemClickListener implements OnItemClickListener {
	private final QueryListActivity activity;

	public QueryListItemClickListener(QueryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is used as-is as the index into that list.
		HashMap<?, ?> row = (HashMap<?, ?>) QueryListActivity.dataList.get(position);
		Toast.makeText(activity, row.get("shijian") + " " + row.get("yuanyin"), Toast.LENGTH_SHORT).show();
	}
}
