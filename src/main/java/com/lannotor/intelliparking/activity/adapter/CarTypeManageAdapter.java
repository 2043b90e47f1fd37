/*
 * Keeps the choice in rbPosition rather than in the radio buttons, so recycled rows are always
 * re-checked from it in getView.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.util.List;

/**
 * 单选的类型列表（车型等）：位置等于 rbPosition 的一行单选框选中。
 */
public class CarTypeManageAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<String> datas;
    /**
     * Starts at 0, so the first row shows as checked until setRbPosition is called. A value
     * outside the list checks no row.
     */
    private int rbPosition;

    public CarTypeManageAdapter(Context context, List<String> data) {
        this.context = context;
        this.datas = data;
    }

    public void setRbPosition(int rbPosition) {
        this.rbPosition = rbPosition;
        // notifyDataSetChanged redraws the visible rows, so the old choice is unchecked and the
        // new one checked.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_sp_parkmanager, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_ispm_name)).setText(datas.get(position));
        ((RadioButton) convertView.findViewById(R.id.list_rb)).setChecked(position == rbPosition);
        return convertView;
    }
}
