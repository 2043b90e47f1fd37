/*
 * List rows for the month counts offered when renewing a monthly card, one string per row. It uses
 * the inflater and data list inherited from the project's BaseAdapter.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.util.ArrayList;

/**
 * 月卡续费选择月数的列表：每行一个月数
 */
public class TimeTypeManageAdapter extends BaseAdapter<String> {

    public TimeTypeManageAdapter(Context context, ArrayList<String> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only its text is rebound from dataSet.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_time_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_time_type)).setText(dataSet.get(position));
        return convertView;
    }
}
