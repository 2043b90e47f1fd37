/*
 * Deletes all stored messages through MessageDao, then empties the in-memory list and notifies the
 * adapter so the screen matches the now-empty store.
 */
package com.lannotor.carstop.activity;

import android.view.View;

import com.lannotor.carstop.db.MessageDao;

/** 清空推送消息。 */
public class JpushClearClickListener implements View.OnClickListener {
	private final JpushNoticeActivity activity;

	public JpushClearClickListener(JpushNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MessageDao.getInstance(activity).deleteAll();
		activity.messages.clear();
		activity.adapter.notifyDataSetChanged();
	}
}
