/*
 * Binds electronic invoice records to list rows, using the park name, content, money, billing time
 * and type. It holds a reference to the caller's list, so the caller can change the list and call
 * notifyDataSetChanged without making a new adapter. Recycled row views keep their looked-up
 * TextViews in a HolderView stored as the view's tag. Two static helpers turn epoch milliseconds
 * into date strings in the device's default time zone.
 */
package com.lannotor.intelliparking.stopinvoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StopInvoiceRecordAdapter extends BaseAdapter {
    private Context context;
    private List<ElectronicInvoiceInfo> arrayList;
    private LayoutInflater layoutInflater;
    private DecimalFormat mDf;

    public StopInvoiceRecordAdapter(Context c,List<ElectronicInvoiceInfo> list) {
        context = c;
        arrayList = list;
        layoutInflater = LayoutInflater.from(context);
        // Always gives exactly two decimals and at least one integer digit, e.g. 3.5 becomes
        // "3.50" and 0.456 becomes "0.46".
        mDf = new DecimalFormat("######0.00");
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // Lookups happen only when a fresh row is inflated; recycled rows get the same holder back
        // from their tag.
        if (convertView==null) {
            holderView = new HolderView();
            convertView = layoutInflater.inflate(R.layout.stop_invoice_record_item,null);
            holderView.invoice_parking_name_tv = (TextView)convertView.findViewById(R.id.invoice_parking_name_tv);
            holderView.invoice_content_tv = (TextView)convertView.findViewById(R.id.invoice_content_tv);
            holderView.invoice_detail_tv = (TextView)convertView.findViewById(R.id.invoice_detail_tv);
            holderView.invoice_money_tv = (TextView)convertView.findViewById(R.id.invoice_money_tv);
            holderView.invoice_time_tv = (TextView)convertView.findViewById(R.id.invoice_time_tv);
            holderView.invoice_type_tv = (TextView)convertView.findViewById(R.id.invoice_type_tv);
            convertView.setTag(holderView);
        }else {
            holderView = (HolderView)convertView.getTag();
        }

        holderView.invoice_parking_name_tv.setText(arrayList.get(position).getParkName());
        holderView.invoice_content_tv.setText(arrayList.get(position).getContent());
        // Money comes in as a string and is shown with a yuan prefix without reformatting, e.g.
        // "12.5" shows as "¥12.5".
        holderView.invoice_money_tv.setText("¥" + arrayList.get(position).getMoney());//传的是String
        holderView.invoice_time_tv.setText(getFormatedDateTime(arrayList.get(position).getBillingtime()));
        holderView.invoice_type_tv.setText(arrayList.get(position).getType());
        return convertView;
    }

    /**
     * Caches a row's TextViews so a recycled row needs no findViewById calls.
     */
    static class HolderView {
        TextView invoice_parking_name_tv;
        TextView invoice_content_tv;
        TextView invoice_money_tv;
        TextView invoice_time_tv;
        TextView invoice_type_tv;
        TextView invoice_detail_tv;
    }

    /**
     * Formats to the minute using the default time zone. For example, 0 becomes "1970-01-01 00:00"
     * on a UTC device and "1970-01-01 08:00" on a UTC+8 device.
     */
    public static String getFormatedDateTime(long dateTime) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateStr = sDateFormat.format(new Date(dateTime));
        return dateStr;
    }


    /**
     * Same as getFormatedDateTime but adds seconds. The Long is unboxed, so passing null throws a
     * NullPointerException.
     */
    public static String getDateTimeFromMillisecond(Long millisecond) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date =  new Date(millisecond);
        String dateStr = simpleDateFormat.format(date);
        return dateStr;
    }

}
