/*
 * Compares the time values as strings with b before a, which gives descending order;
 * String.valueOf turns a null time into "null".
 */
package com.lannotor.carstop.activity;

import com.lannotor.carstop.entity.Message2;

import java.util.Comparator;

/** 推送消息按时间从新到旧。 */
public class JpushNoticeComparator implements Comparator<Object> {

	public JpushNoticeComparator(JpushNoticeActivity activity) {
	}

	@Override
	public int compare(Object a, Object b) {
		return String.valueOf(((Message2) b).time).compareTo(String.valueOf(((Message2) a).time));
	}
}
