/*
 * Builds a dialog in code that holds five NumberPicker wheels and an OK button. The constructor
 * parses the start and end strings into Calendars and limits the year wheel to their years. show
 * parses the opening time, clamps it into that range, sets the wheels and shows the dialog.
 * Changing the year or month calls fitDays, so the day wheel's maximum matches the month. OK
 * dismisses the dialog and passes on a string in the same pattern that show and the constructor
 * parse.
 */
package com.lannotor.intelliparking.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lannotor.intelliparking.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog of year, month, day (and, when shown, hour and minute) wheels between a start and an
 * end time ("yyyy-MM-dd HH:mm"); OK hands the chosen time, in the same form, to the handler.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Dialog dialog;
    private final NumberPicker year, month, day, hour, minute;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        handler = resultHandler;
        start.setTime(parse(startDate));
        end.setTime(parse(endDate));
        dialog = new Dialog(context, R.style.time_dialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        // Only the year wheel follows start and end; the month, day, hour and minute wheels span
        // their full ranges.
        year = wheel(context, wheels, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        month = wheel(context, wheels, 1, 12);
        day = wheel(context, wheels, 1, 31);
        hour = wheel(context, wheels, 0, 23);
        minute = wheel(context, wheels, 0, 59);
        // One listener is shared by year and month; changes to day, hour or minute need no refit.
        NumberPicker.OnValueChangeListener fit = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        year.setOnValueChangedListener(fit);
        month.setOnValueChangedListener(fit);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Zero-padded fields in FORMAT's order (month 3 and minute 5 become 03 and 05), so
                // the result can be fed back to show. Hidden hour and minute wheels still add
                // their values.
                handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", year.getValue(),
                        month.getValue(), day.getValue(), hour.getValue(), minute.getValue()));
            }
        });
        root.addView(wheels);
        root.addView(ok);
        dialog.setContentView(root);
        dialog.setCancelable(true);
    }

    private static NumberPicker wheel(Context context, LinearLayout parent, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        parent.addView(picker);
        return picker;
    }

    private static Date parse(String time) {
        try {
            // Tries the full pattern first, then date only (midnight), then falls back to the
            // current time when neither matches.
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time);
            } catch (ParseException e1) {
                return new Date();
            }
        }
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        // Day 1 keeps the month from rolling over before the maximum is read: month 2 of a leap
        // year gives 29.
        c.set(year.getValue(), month.getValue() - 1, 1);
        // NumberPicker lowers a current day that is above the new maximum to that maximum.
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Hour and minute wheels are shown only for a specific time. */
    public void showSpecificTime(boolean show) {
        hour.setVisibility(show ? View.VISIBLE : View.GONE);
        minute.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setIsLoop(boolean loop) {
        year.setWrapSelectorWheel(loop);
        month.setWrapSelectorWheel(loop);
        day.setWrapSelectorWheel(loop);
        hour.setWrapSelectorWheel(loop);
        minute.setWrapSelectorWheel(loop);
    }

    /** Only year and month are picked (the day wheel is hidden). */
    public void setDayVisibleGone() {
        day.setVisibility(View.GONE);
    }

    /** Opens on the given time, kept within the start and end times. */
    public void show(String time) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(time));
        // Clamps to the range: a time before start opens on start, and one after end opens on end.
        if (c.before(start)) {
            c.setTime(start.getTime());
        } else if (c.after(end)) {
            c.setTime(end.getTime());
        }
        year.setValue(c.get(Calendar.YEAR));
        month.setValue(c.get(Calendar.MONTH) + 1);
        // Runs before day.setValue so the day wheel's maximum already fits the target month; with
        // a shorter maximum left from earlier, day 31 would be cut down.
        fitDays();
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
        hour.setValue(c.get(Calendar.HOUR_OF_DAY));
        minute.setValue(c.get(Calendar.MINUTE));
        dialog.show();
    }
}
