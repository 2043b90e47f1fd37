/*
 * Date text helpers that use yyyy-MM-dd style patterns in the China locale.
 */
package com.lannotor.carstop.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** 日期 yyyy-MM-dd 加减给定天数 */
	public static String getOffsetDate(String date, String days) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(date));
			// Calendar rolls over month and year ends, so the 30th of a 31-day month plus 3 gives
			// the 2nd of the next month.
			c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(days));
			return f.format(c.getTime());
		} catch (ParseException e) {
			// An unparsable date is returned unchanged, but a non-numeric days value throws
			// NumberFormatException, which is not caught here.
			return date;
		}
	}
}
