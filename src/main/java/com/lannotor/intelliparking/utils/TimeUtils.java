/*
 * Reformats server time strings for display and builds a one-year date picker. The conversions
 * parse with one pattern and format with another in the China locale. A string that doesn't parse
 * is returned unchanged, so display code always gets some text.
 */
package com.lannotor.intelliparking.utils;

import android.content.Context;

import com.lannotor.intelliparking.widget.CustomDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期文字的转换。服务器的时间文字为 yyyy-MM-dd HH:mm:ss（月卡到期日 stopTime 可只有日期）。
 */
public class TimeUtils {
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 今天 yyyy-MM-dd */
    public static String getymd() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** 0: yyyy年MM月, 1: HH:mm, 2: 星期几 */
    public static String strcuthours(int type, String time) {
        // type must be 0, 1 or 2, or the array index throws. Type 2 gives the full weekday name in
        // Chinese.
        String[] patterns = {"yyyy年MM月", "HH:mm", "EEEE"};
        return format(time, patterns[type]);
    }

    /** MM-dd */
    public static String stringToString(String time) {
        return format(time, "MM-dd");
    }

    /** 日期文字（yyyy-MM-dd，后面可带时间）的日期部分 yyyy-MM-dd */
    public static String transData(String time) {
        // parse reads from the start and ignores trailing text, so a date-only value and a full
        // timestamp both yield the date.
        return format(time, "yyyy-MM-dd", "yyyy-MM-dd");
    }

    private static String format(String time, String pattern) {
        // A string without a time part fails SERVER_FORMAT and comes back as given.
        return format(time, SERVER_FORMAT, pattern);
    }

    /** 日期选择器：最近一年到现在，只选年月日 */
    public static CustomDatePicker initTimeSelect(Context context, CustomDatePicker.ResultHandler handler) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        String now = sdf.format(calendar.getTime());
        // The start is one year before now and the end is now; both go to the picker as yyyy-MM-dd
        // HH:mm text.
        calendar.add(Calendar.YEAR, -1);
        CustomDatePicker picker = new CustomDatePicker(context, handler, sdf.format(calendar.getTime()), now);
        picker.showSpecificTime(false);
        picker.setIsLoop(true);
        return picker;
    }

    private static String format(String time, String from, String pattern) {
        try {
            Date date = new SimpleDateFormat(from, Locale.CHINA).parse(time);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the caller gets its own input back.
            return time;
        }
    }
}
