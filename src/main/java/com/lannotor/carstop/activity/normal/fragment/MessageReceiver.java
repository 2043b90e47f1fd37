/*
 * For each push broadcast it stores a message built from the title and message extras with the
 * current time, sets the hasmessage preference, and asks the main activity to show its badge.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannotor.carstop.db.MessageDao;
import com.lannotor.carstop.entity.Message2;
import com.lannotor.carstop.utils.DateUtils;
import com.lannotor.carstop.utils.PreferenceUtils;

/** 收到推送消息：存入消息表，记下有新消息，显示角标。 */
public class MessageReceiver extends BroadcastReceiver {
	private final UserMainNormalActivity_fragment activity;

	public MessageReceiver(UserMainNormalActivity_fragment activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Message2 message = new Message2();
		message.title = intent.getStringExtra("title");
		message.content = intent.getStringExtra("message");
		message.time = DateUtils.getCurrentTime();
		MessageDao.getInstance(context).add(message);
		// commit writes at once, so the flag is saved before the badge shows.
		PreferenceUtils.getInstance().getPreferences(context).edit().putBoolean("hasmessage", true).commit();
		activity.showMessageBadge();
	}
}
