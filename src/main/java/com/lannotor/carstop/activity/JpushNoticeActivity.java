/*
 * Lists stored push messages. loadMessages reads all of them from MessageDao, sorts them with
 * JpushNoticeComparator and attaches a new adapter. initialize then passes each stored message
 * back through MessageDao.update and clears the push notifications shown for the app.
 * onDestroyExtra writes "hasmessage" as false, so that preference is reset whenever the screen is
 * destroyed.
 */
package com.lannotor.carstop.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.ListView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.db.MessageDao;
import com.lannotor.carstop.entity.Message2;

import java.util.Collections;
import java.util.List;

public class JpushNoticeActivity extends BaseActivity {
	private ListView listView;
	private Button clearButton;
	private SharedPreferences preferences;
	List messages;
	JpushNoticeAdapter adapter;

	Dialog dialog;

	private void registerConnectionReceiver() {
		listView = (ListView) findViewById(R.id.lv_jpush);
		clearButton = (Button) findViewById(R.id.btn_message_clear);
	}

	private void loadMessages() {
		messages=MessageDao.getInstance(this).findAll();
		
		 // The sort runs before the adapter is attached, so the list shows the comparator's order.
		 Collections.sort(messages,new JpushNoticeComparator(this));
		adapter = new JpushNoticeAdapter(
				this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initialize(SharedPreferences preferences, FragmentManager fm,
			Bundle savedInstanceState) {
		setContentView(R.layout.activity_jpush_notice);
		this.preferences = preferences;
		
		registerConnectionReceiver();
		loadMessages();
		bindListeners();
		// A second findAll, separate from the sorted messages list; each entry is handed to update
		// one by one.
		List<Message2> message=MessageDao.getInstance(this).findAll();
		for (Message2 message2 : message) {
			MessageDao.getInstance(this).update(message2);
		}
		// Clears the app's shown notifications through the JPush API after the messages have been
		// loaded.
		cn.jpush.android.api.JPushInterface.clearAllNotifications(getApplicationContext());
	}

	private void bindListeners() {
		clearButton.setOnClickListener(new JpushClearClickListener(this));
		
	
	}

	@Override
	protected void onDestroyExtra() {
		// commit writes the preference synchronously before the method returns.
		preferences.edit().putBoolean("hasmessage", false).commit();
	}
	
	
	
	
}
