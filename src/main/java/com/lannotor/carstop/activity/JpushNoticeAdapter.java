/*
 * Reads directly from the activity's messages list, so any change there needs
 * notifyDataSetChanged, as JpushClearClickListener does.
 */
package com.lannotor.carstop.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.carstop.entity.Message2;

/** 推送消息列表：标题、时间和内容。 */
public class JpushNoticeAdapter extends BaseAdapter {
	private final JpushNoticeActivity activity;

	public JpushNoticeAdapter(JpushNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Message2 m = (Message2) activity.messages.get(position);
		// A recycled row is reused only if it is a TextView; otherwise a new one is created.
		TextView row = view instanceof TextView ? (TextView) view : new TextView(activity);
		row.setPadding(20, 20, 20, 20);
		// Title and time share the first line, separated by two spaces, and the content goes on
		// the second line.
		row.setText(m.title + "  " + m.time + "\n" + m.content);
		return row;
	}
}
