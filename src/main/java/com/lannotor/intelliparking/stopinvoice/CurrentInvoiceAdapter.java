/*
 * Binds a list of StopInvoiceInfo1 orders to ListView rows, each showing licence number, park
 * name, amount and end time. getView reuses recycled rows through a HolderView stored as the view
 * tag, so findViewById runs only when a row is first inflated. The adapter keeps the list by
 * reference, so changes to it show up after notifyDataSetChanged.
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
import java.util.List;

public class CurrentInvoiceAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<StopInvoiceInfo1> arrayList;
    private DecimalFormat mDf;

    public CurrentInvoiceAdapter( Context context, List<StopInvoiceInfo1> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        layoutInflater = LayoutInflater.from( context );
        // The pattern forces exactly two decimals and at least one integer digit: 5 renders as
        // 5.00 and 0.5 as 0.50.
        mDf = new DecimalFormat("######0.00");
    }

    public int getCount() {
        return arrayList.size();
    }

    public Object getItem( int position) {
        // Returns the position itself, not the StopInvoiceInfo1 at that position. Callers that
        // need the element must index the list.
        return position;
    }

    public long getItemId( int position) {
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {

        HolderView holderView = null;
        // Only a new row is inflated and has its four TextViews looked up. A recycled convertView
        // already carries its HolderView in the tag.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = layoutInflater.inflate( R.layout.adapter_current_invoice_item,null);
            holderView.stop_park_name = convertView.findViewById( R.id.stop_park_name );
            holderView.invoice_car_number = convertView.findViewById( R.id.invoice_car_number );
            holderView.stop_invoice_time = convertView.findViewById( R.id.stop_invoice_time );
            holderView.stop_invoice_money = convertView.findViewById( R.id.stop_invoice_money );

            convertView.setTag( holderView );
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // Every field is rebound on each call, recycled row or not, so a reused row never keeps a
        // previous order's text.
        holderView.invoice_car_number.setText( arrayList.get( position ).getLicenseNumber() );
        holderView.stop_park_name.setText( arrayList.get( position ).getParkName() );
        // The amount is prefixed with the yuan sign and formatted by mDf, so an amount of 5 shows
        // as ¥5.00.
        holderView.stop_invoice_money.setText( "¥" + mDf.format( arrayList.get( position ).getRecentConsumeAmount() ) );
        holderView.stop_invoice_time.setText( arrayList.get( position ).getTimeEnd() );

        return convertView;
    }

    /**
     * Caches a row's four TextViews. It is static, so it holds no reference to the adapter.
     */
    public static class HolderView {
        public TextView invoice_car_number;
        public TextView stop_park_name;
        public TextView stop_invoice_money;
        public TextView stop_invoice_time;

    }
}
