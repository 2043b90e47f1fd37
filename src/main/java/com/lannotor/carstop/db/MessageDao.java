/*
 * Keeps pushed messages in a local SQLite table with a read flag: add inserts a row and records
 * its id on the message, getMessageCount counts unread rows, findAll loads every row, update marks
 * one read, and deleteAll empties the table.
 */
package com.lannotor.carstop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lannotor.carstop.entity.Message2;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息表（SQLite）：收到的消息、未读数、标记已读。
 */
public class MessageDao extends SQLiteOpenHelper {
	private static MessageDao instance;

	private MessageDao(Context context) {
		super(context, "smallpark_message.db", null, 1);
	}

	public static synchronized MessageDao getInstance(Context context) {
		if (instance == null) {
			// Holds the application context, so the single instance never keeps an activity alive;
			// the method is synchronized so two threads cannot create two helpers.
			instance = new MessageDao(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, time TEXT, read INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void add(Message2 message) {
		ContentValues values = new ContentValues();
		values.put("title", message.title);
		values.put("content", message.content);
		values.put("time", message.time);
		values.put("read", message.read ? 1 : 0);
		// insert returns the new row id, or -1 on failure, and that value becomes the message's
		// id.
		message.id = (int) getWritableDatabase().insert("message", null, values);
	}

	/** 未读消息数 */
	public int getMessageCount() {
		Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM message WHERE read = ?", new String[] { "0" });
		try {
			// COUNT(*) always yields one row, so the 0 fallback only covers an empty cursor.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public List<Message2> findAll() {
		List<Message2> list = new ArrayList<Message2>();
		Cursor c = getReadableDatabase().rawQuery("SELECT id, title, content, time, read FROM message", null);
		try {
			while (c.moveToNext()) {
				Message2 m = new Message2();
				m.id = c.getInt(0);
				m.title = c.getString(1);
				m.content = c.getString(2);
				m.time = c.getString(3);
				// add and update store 1 or 0, and any other value reads as unread.
				m.read = c.getInt(4) == 1;
				list.add(m);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** 标记为已读 */
	public void update(Message2 message) {
		// The in-memory flag is set first, so the object shows as read even if the update matches
		// no row, for example when the id is -1.
		message.read = true;
		ContentValues values = new ContentValues();
		values.put("read", 1);
		getWritableDatabase().update("message", values, "id = ?", new String[] { String.valueOf(message.id) });
	}

	public void deleteAll() {
		getWritableDatabase().delete("message", null, null);
	}
}
