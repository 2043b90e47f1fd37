/*
 * Turns the shared list of recharge records into rows grouped by their seven-character head time.
 * Each row shows its amount, time and a pay-type label. The first row of each run of equal head
 * times also shows a header with that key and the run's total from total(). Amounts arrive in
 * hundredths and are divided by 100, then formatted with two decimals.
 */
package com.lannotor.intelliparking.washcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description :  充值记录适配器
 */

public class RechargeRecordActivityAdapter extends BaseAdapter {
    private Context context;
    /**
     * The same list instance the activity fills, so getCount and getView always see its current
     * contents.
     */
    private List<RechargeRecordInfo> list;
    private DecimalFormat mDf;  //格式化小数

    public RechargeRecordActivityAdapter(Context context, List<RechargeRecordInfo> list) {
        this.context = context;
        this.list = list;
        // The pattern gives at least one integer digit and exactly two decimals, so 1250
        // hundredths prints as 12.50 and 5 prints as 0.05.
        mDf = new DecimalFormat("######0.00");    //小数位数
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
        // Recycled rows keep their holder in the tag, so every branch below must set the header's
        // visibility explicitly, or a reused row would keep the previous row's header state.
        View view = convertView;
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.rechange_record_activity_list_item, null);
            holder.consume_amount_tv = (TextView) view.findViewById(R.id.consume_amount_tv);
            holder.bill_end_time_tv = (TextView) view.findViewById(R.id.bill_end_time_tv);
            holder.bill_parking_hour = (TextView) view.findViewById(R.id.bill_parking_hour);
            holder.bill_type = (TextView) view.findViewById(R.id.bill_type);
            holder.head_time_ll = (LinearLayout) view.findViewById(R.id.head_time_ll);
            holder.bill_spending = (TextView) view.findViewById(R.id.bill_spending);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        int payType = list.get(position).getPayType();
        if (position > 0) {
            // A row shows the header only when its head time differs from the row above; position
            // 0 always shows it, in the else branch below.
            if (list.get(position).getHeadTime().equals(list.get(position - 1).getHeadTime())) {
                holder.head_time_ll.setVisibility(View.GONE);
                holder.consume_amount_tv.setText("￥" +  mDf.format((list.get(position).getAmount())/(float)100));
                holder.bill_parking_hour.setText(list.get(position).getRecTime());
            } else {
                // The header total covers this row and the rows after it that share the same head
                // time.
                holder.bill_spending.setText(context.getString(R.string.bill_all_recharge)  +  mDf.format(total(position, list.get(position).getHeadTime())));
                holder.head_time_ll.setVisibility(View.VISIBLE);
                holder.bill_end_time_tv.setText(list.get(position).getHeadTime());
                holder.consume_amount_tv.setText("￥" +  mDf.format((list.get(position).getAmount())/(float)100));
                holder.bill_parking_hour.setText(list.get(position).getRecTime());
            }
        } else {
            holder.head_time_ll.setVisibility(View.VISIBLE);
            holder.bill_spending.setText(context.getString(R.string.bill_all_recharge) +   mDf.format(total(position, list.get(position).getHeadTime())) );
            holder.bill_end_time_tv.setText(list.get(position).getHeadTime());
            holder.consume_amount_tv.setText("￥" +  mDf.format((list.get(position).getAmount())/(float)100));
            holder.bill_parking_hour.setText(list.get(position).getRecTime());
        }
        // The raw code stays as the label for any payType the switch below does not list.
        holder.bill_type.setText(payType + "");
        switch (payType){
            case 1:
                holder.bill_type.setText("oss充值");
                break;
            case 2:
                holder.bill_type.setText("支付宝充值");
                break;
            case 3:
                holder.bill_type.setText("无牌车充值");
                break;
            case 4:
                holder.bill_type.setText("余额充值");
                break;
            case 5:
                holder.bill_type.setText("银联充值");
                break;
            case 6:
                holder.bill_type.setText("积分充值");
                break;
            case 7:
                holder.bill_type.setText("点点猫充值");
                break;
            case 8:
                holder.bill_type.setText("微信充值");
                break;
            case 9:
                holder.bill_type.setText("调账充值");
                break;
            case 10:
                holder.bill_type.setText("赠送充值");
                break;
            case 11:
                holder.bill_type.setText("积分充值");
                break;
            case 12:
                holder.bill_type.setText("签到充值");
                break;
        }
        return view;
    }
    /**
     * Sums amounts from posision onward while the head time equals time, stopping at the first one
     * that differs, so it counts only a consecutive run and only records already loaded. Example:
     * head times A, A, B with amounts 100, 250 and 300 give total(0, "A") = 1.00 + 2.50 = 3.5,
     * shown as 3.50.
     */
    double total(int posision, String time) {
        double tatle = 0;
        for (int i = posision; i < list.size(); i++) {
            if (time.equals(list.get(i).getHeadTime())) {
                tatle = tatle + (list.get(i).getAmount())/(float)100;
            } else {
                break;
            }
        }
        return tatle;
    }

    /**
     * Cached child views of one row, stored as that row view's tag.
     */
    class ViewHolder {
        TextView consume_amount_tv;
        TextView bill_end_time_tv;
        TextView bill_parking_hour;
        TextView bill_type;
        TextView bill_spending;
        LinearLayout head_time_ll;
    }
}
