/*
 * Binds a list of MonthTime records to rows that each show a parking name and a time. Each row is
 * inflated once and then reused through a ViewHolder stored in the view's tag.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.MonthTime;

import java.util.ArrayList;

/**
 * 包月信息列表
 */
public class LoveCarInfoAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MonthTime> mData;

    /**
     * The same list is passed to the superclass and also kept here. getCount and getView read it
     * through mData, so rows always come from the list the caller passed in.
     */
    public LoveCarInfoAdapter(Context context, ArrayList<MonthTime> data) {
        super(context, data);
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view. A recycled view already
        // carries its holder in the tag, so findViewById is not repeated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mylovecarinfo_list, null);
            viewHolder.textAddress = (TextView) convertView.findViewById(R.id.text_address);
            viewHolder.textDay = (TextView) convertView.findViewById(R.id.text_day);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MonthTime monthTime = mData.get(position);
        // Both fields are set on every bind, so a recycled row never keeps text from the item it
        // showed before.
        viewHolder.textDay.setText(monthTime.getTime());
        viewHolder.textAddress.setText(monthTime.getParkingName());
        return convertView;
    }

    private static class ViewHolder {
        TextView textAddress;
        TextView textDay;
    }
}
