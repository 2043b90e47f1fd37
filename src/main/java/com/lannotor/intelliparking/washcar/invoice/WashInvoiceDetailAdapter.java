/*
 * Binds a list of Fapiao records to rows showing park name, end time with weekday and hours, the
 * consumed amount with a two-colored unit, and license number. A position-keyed map isSelected
 * holds a selection flag per row; the constructor fills it with false, and callers can mark every
 * row true or false again through the two fill methods. Rows reuse their views through a
 * HolderView kept in each row's tag.
 */
package com.lannotor.intelliparking.washcar.invoice;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.Fapiao;
import com.lannotor.intelliparking.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class WashInvoiceDetailAdapter extends BaseAdapter {
    private Context context;
    private List<Fapiao> arrayList;
    /**
     * Keys are list positions 0 to size-1; entries are only written for positions present when a
     * fill method runs, so rows added later get an entry only after initSelectorDate or
     * initNotSelectDate runs again.
     */
    public HashMap<Integer, Boolean> isSelected;
    private LayoutInflater layoutInflater;
    private DecimalFormat mDf;
    public TatalIs tatalIsInterface;

    public interface TatalIs {
         void updata();
    }

    public WashInvoiceDetailAdapter(Context c, List<Fapiao> list,TatalIs tata) {
        tatalIsInterface = tata;
        this.context = c;
        this.arrayList = list;
        layoutInflater = LayoutInflater.from(context);
        mDf = new DecimalFormat("######0.00");
        isSelected = new HashMap<Integer, Boolean>();
        // Starts with every current position marked unselected.
        initNotSelectDate();
    }

    // 全部标记为选中
    public void initSelectorDate() {
        for (int i = 0; i < arrayList.size(); i++) {
            isSelected.put(i, true);
        }
    }

    /**
     * 全部标记为未选中
     */
    public void initNotSelectDate() {
        for (int i = 0; i < arrayList.size(); i++) {
            isSelected.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Fapiao, so callers must index the list they passed
        // in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // Inflates only when no recycled row is offered; otherwise the holder stored in the tag
        // supplies the views without repeated findViewById.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = layoutInflater.inflate(R.layout.invoice_detail_wash_item, null);
            holderView.invoice_order_number_tv = (TextView) convertView
                    .findViewById(R.id.invoice_order_number_tv);
            holderView.invoice_pay_type_tv = (TextView) convertView
                    .findViewById(R.id.invoice_pay_type_tv);
            holderView.invoice_station_tv = (TextView) convertView
                    .findViewById(R.id.invoice_station_tv);
            holderView.order_time_tv = (TextView) convertView
                    .findViewById(R.id.order_time_tv);
            holderView.invoice_order_money = (TextView) convertView
                    .findViewById(R.id.invoice_order_money);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        holderView.invoice_order_number_tv.setText(arrayList.get(position).parkName);
        // Text joins TimeUtils.stringToString of timeEnd, the weekday and the hours with single
        // spaces.
        holderView.invoice_pay_type_tv.setText(TimeUtils.stringToString(arrayList.get(position).timeEnd)+" "+arrayList.get(position).getWeek()+" "+arrayList.get(position).getHours());

        // With an amount of 12.5 the text is "12.50 " plus the recharge_yuan string; the first
        // span colors everything except the final character, and the black span covers only that
        // last character.
        String ss = mDf.format(arrayList.get(position).recentConsumeAmount.doubleValue()) + " " + context.getString(R.string.recharge_yuan);
        SpannableStringBuilder style = new SpannableStringBuilder(ss);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.status_color)), 0, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.smallstopcar_black)), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holderView.invoice_station_tv.setText(style);
        holderView.order_time_tv.setText(arrayList.get(position).licenseNumber);
        return convertView;
    }

    public static class HolderView {
        public TextView invoice_order_money;
        public TextView invoice_order_number_tv;
        public TextView invoice_pay_type_tv;
        public TextView invoice_station_tv;
        public TextView order_time_tv;
    }

}
