/*
 * Copies the tapped start point into the order screen's state: its index, its name as the address
 * shown in the start field, and its uid, which the submit listener sends as start_uid; then closes
 * the popup.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

/** 选一个出发点：记下它的名称和 uid，收起列表。 */
public class StartPointItemClickListener implements AdapterView.OnItemClickListener {
	private final DaiboXiaDanActivity activity;
	private final List data;

	public StartPointItemClickListener(DaiboXiaDanActivity activity, List data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map point = (Map) data.get(position);
		activity.startIndex = position;
		activity.address = String.valueOf(point.get("name"));
		activity.startUid = String.valueOf(point.get("uid"));
		activity.startText.setText(activity.address);
		activity.popupWindow.dismiss();
	}
}
