/*
 * Adapts a caller-owned ArrayList of ConsumeRecodeInfo to item_bill rows, reusing convertView. The
 * recharge bills adapter uses the same row layout with different fields and a different sign.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.ConsumeRecodeInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The consumption bills: park, plate, day and time, and the amount paid.
 */
public class BillActivityAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ConsumeRecodeInfo> list;
    /**
     * The pattern ######0.00 always keeps two decimals and at least one integer digit: 5 becomes
     * 5.00, and 0.125 becomes 0.12 under DecimalFormat's default half-even rounding.
     */
    private final DecimalFormat mDf = new DecimalFormat("######0.00");

    public BillActivityAdapter(Context context, ArrayList<ConsumeRecodeInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bill, parent, false);
        }
        // Park and plate are joined by one space, as are the head and foot times. The minus is
        // added as text, so an amount of 12 shows as -12.00.
        ConsumeRecodeInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.bill_name_tv)).setText(info.getParkName() + " " + info.getLicenseNumber());
        ((TextView) convertView.findViewById(R.id.bill_time_tv)).setText(info.getHeadTime() + " " + info.getFootTime());
        ((TextView) convertView.findViewById(R.id.bill_money_tv)).setText("-" + mDf.format(info.getRecentConsumeAmount()));
        return convertView;
    }
}
