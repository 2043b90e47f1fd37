/*
 * Backs a single-choice list of parking gates: each row shows an entry's gateName beside a radio
 * button, and only the row whose index equals rbPosition is drawn checked. Callers change the
 * choice with setRbPosition, and the list must be redrawn before the change shows.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.ParkingAdminInfo;

import java.util.List;

public class ParkingManageAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<ParkingAdminInfo> datas;

    /**
     * Index of the checked row. As an int field it starts at 0, so the first row is checked until
     * a caller sets another value. A value outside 0..count-1 leaves every row unchecked.
     */
    private int rbPosition;

    public ParkingManageAdapter(Context context, List<ParkingAdminInfo> data) {
        this.context = context;
        this.datas = data;
    }

    public void setRbPosition(int rbPosition) {
        this.rbPosition = rbPosition;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            //如果当前的view为空，就是加载这个view去操作里面的相应的控件
            convertView = View.inflate(context, R.layout.item_sp_parkmanager, null);
            holder.tv_ispm_name = (TextView) convertView.findViewById(R.id.tv_ispm_name);
            holder.list_rb = (RadioButton) convertView.findViewById(R.id.list_rb);
            convertView.setTag(holder);

        } else {
            //不为空就重复利用这个控件
            holder = (ViewHolder) convertView.getTag();

        }
        // Both branches are needed because a recycled row view keeps the checked state of whatever
        // row it showed before.
        if(position == rbPosition){
            holder.list_rb.setChecked(true);
        }else{
            holder.list_rb.setChecked(false);
        }
        holder.tv_ispm_name.setText(datas.get(position).gateName);
        return convertView;
    }

    class ViewHolder {
        TextView tv_ispm_name;
        RadioButton list_rb;
    }
}
