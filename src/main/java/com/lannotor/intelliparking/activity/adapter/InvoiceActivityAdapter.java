/*
 * Shows Fapiao records as checkable rows grouped under year-and-month headers, and tracks which
 * rows are selected. Selection lives in the public isSelected map keyed by row position. The
 * constructor fills it with false, and initSelectorDate or initNotSelectDate can later fill it
 * again. getView binds each row from the list and the map; a click on a row's check box writes the
 * new state into the map and then calls updata on the TatalIs given to the constructor. Because
 * the map is keyed by position, it must hold an entry for every row before that row is shown.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.Fapiao;
import com.lannotor.intelliparking.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class InvoiceActivityAdapter extends BaseAdapter {
    private Context context;
    private List<Fapiao> arrayList;
    private LayoutInflater layoutInflater;
    /**
     * Read and written from outside as well; holds one Boolean per list index.
     */
    public HashMap<Integer, Boolean> isSelected;
    private DecimalFormat mDf;
    /**
     * Called after every check box click, once the map already holds the new state.
     */
    public InvoiceActivityAdapter.TatalIs tatalIsInterface;

    public interface TatalIs {
        void updata();
    }

    public static class HolderView {
        public TextView year_and_month_tv;
        public TextView invoice_type;
        public TextView invoice_time;
        public TextView invoice_money;
        public TextView invoice_license_plate;
        public CheckBox checkBox;

    }

    public InvoiceActivityAdapter(Context con, List<Fapiao> array, InvoiceActivityAdapter.TatalIs tata) {
        this.tatalIsInterface = tata;
        this.context = con;
        this.arrayList = array;
        this.layoutInflater = LayoutInflater.from(context);
        mDf = new DecimalFormat("######0.00");
        isSelected = new HashMap<Integer, Boolean>();
        initNotSelectDate();
    }

    /**
     * Writes true for indexes 0 to size-1 only; entries for higher indexes left over from a longer
     * list stay in the map.
     */
    public void initSelectorDate() {
        for (int i = 0; i < arrayList.size(); i++) {
            isSelected.put(i, true);//全部选中
        }
    }

    /**
     * Same loop writing false; the constructor calls it so that every row starts unchecked.
     */
    public void initNotSelectDate() {
        for (int i = 0; i < arrayList.size(); i++) {
            isSelected.put(i, false);//所有默认都不选择
        }
    }


    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Fapiao at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HolderView holderView;
        // A newly inflated row keeps its HolderView in the tag, so recycled rows skip the view
        // lookups.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = layoutInflater.inflate(R.layout.invoice_activity_item, null);
            holderView.invoice_type = (TextView) convertView.findViewById(R.id.invoice_type);
            holderView.invoice_time = (TextView) convertView.findViewById(R.id.invoice_time);
            holderView.invoice_money = (TextView) convertView.findViewById(R.id.invoice_money);
            holderView.invoice_license_plate = (TextView) convertView.findViewById(R.id.invoice_license_plate);
            holderView.checkBox = (CheckBox) convertView.findViewById(R.id.invoice_check_box);
            holderView.year_and_month_tv = (TextView) convertView.findViewById(R.id.year_and_month_tv);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // Row 0 always shows its year-and-month header; any later row shows it only when the value
        // differs from the previous row's. E.g. months [A, A, B] show headers at rows 0 and 2, so
        // grouping depends on the list already being ordered by month.
        if (position > 0) {
            if (arrayList.get(position).getYearAndMonth().equals(arrayList.get(position - 1).getYearAndMonth())) {
                holderView.year_and_month_tv.setVisibility(View.GONE);
            } else {
                holderView.year_and_month_tv.setVisibility(View.VISIBLE);
                holderView.year_and_month_tv.setText(arrayList.get(position).yearAndMonth);
            }
        } else {
            holderView.year_and_month_tv.setVisibility(View.VISIBLE);
            holderView.year_and_month_tv.setText(arrayList.get(position).yearAndMonth);
        }


        holderView.invoice_type.setText(arrayList.get(position).parkName);
        // The time line joins the converted end time, the week string and the hours string,
        // separated by spaces.
        holderView.invoice_time.setText(TimeUtils.stringToString(arrayList.get(position).timeEnd) + " " + arrayList.get(position).getWeek() + " " + arrayList.get(position).getHours());
        // The amount is formatted with two decimals and followed by a space and the yuan string.
        String ss = mDf.format(arrayList.get(position).recentConsumeAmount.doubleValue()) + " " + context.getString(R.string.recharge_yuan);
        SpannableStringBuilder style = new SpannableStringBuilder(ss);
        // The two spans split the text at its last character: everything before it uses
        // status_color, and the last character uses smallstopcar_black.
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.status_color)), 0, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.smallstopcar_black)), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holderView.invoice_money.setText(style);

        // Restores this row's check state from the map. Clicks are handled by an OnClickListener,
        // not a checked-change listener, so this call does not write back to the map.
        holderView.checkBox.setChecked(isSelected.get(position));
        holderView.invoice_license_plate.setText(arrayList.get(position).licenseNumber);

        // A new listener replaces the old one on every bind, so a recycled check box always writes
        // to the position it currently shows. The box has already toggled when onClick runs, so
        // isChecked reads the new state.
        holderView.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderView.checkBox.isChecked()) {
                    isSelected.put(position, true);
                    tatalIsInterface.updata();
                } else {
                    isSelected.put(position, false);
                    tatalIsInterface.updata();
                }
            }
        });
        return convertView;
    }


}
