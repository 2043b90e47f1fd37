/*
 * Feeds a list of InvoiceRecordInfo entries to an Android list view, showing one row per entry
 * with its time, content and amount. getView reuses recycled rows through a holder stored in the
 * row's tag, so findViewById runs only when a row is first inflated. The adapter shares the
 * caller's list rather than keeping its own copy. After changing that list, the caller has to
 * notify the adapter for the rows to refresh.
 */
package com.lannotor.intelliparking.washcar.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.text.DecimalFormat;
import java.util.List;

public class InvoiceRecordAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<InvoiceRecordInfo> arrayList;
    private DecimalFormat mDf;

    public InvoiceRecordAdapter(Context c, List<InvoiceRecordInfo> list) {
        this.context = c;
        this.arrayList = list;
        layoutInflater = LayoutInflater.from(context);
        // The pattern always prints exactly two decimals and at least one integer digit. For
        // example 0.5 prints as "0.50" and 12.3 as "12.30".
        mDf = new DecimalFormat("######0.00");
    }

    public static class HolderView {
        public TextView invoice_time_tv;
        public TextView invoice_content_tv;
        public TextView invoice_money_tv;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the record itself, so callers must index
        // arrayList to get the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvoiceRecordAdapter.HolderView holderView;
        // A null convertView means there is no recycled row to reuse, so a new row is inflated and
        // its views are cached in a new holder.
        if (convertView == null) {
            holderView = new InvoiceRecordAdapter.HolderView();
            // Inflating with a null parent means the layout params on the item's root element are
            // ignored.
            convertView = layoutInflater.inflate(R.layout.item_invoice_record_adapter,null);
            holderView.invoice_time_tv = (TextView) convertView.findViewById(R.id.invoice_time_tv);
            holderView.invoice_content_tv = (TextView) convertView.findViewById(R.id.invoice_content_tv);
            holderView.invoice_money_tv = (TextView) convertView.findViewById(R.id.invoice_money_tv);
            convertView.setTag(holderView);
        } else {
            holderView = (InvoiceRecordAdapter.HolderView) convertView.getTag();
        }

        holderView.invoice_time_tv.setText(arrayList.get(position).getCreatedTime());
        // The amount is treated as cents and divided by 100. For example 1505 becomes 15.05 and
        // shows as "￥ 15.05". A null amount here throws a NullPointerException.
        holderView.invoice_money_tv.setText("￥ " + mDf.format(Double.valueOf(arrayList.get(position).getAmount().doubleValue()) / 100));

        holderView.invoice_content_tv.setText(arrayList.get(position).getContent());
        return convertView;
    }
}
