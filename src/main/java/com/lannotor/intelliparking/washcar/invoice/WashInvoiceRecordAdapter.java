/*
 * Binds a list of InvoiceOrderInfo objects to rows of the invoice_wash_item1 layout for a
 * ListView, one row per list entry. getView inflates a row only when no recycled view is passed
 * in, caching its five TextViews in a HolderView stored as the view's tag. Otherwise it reuses
 * that holder, and in both cases it then fills in the item's fields.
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

public class WashInvoiceRecordAdapter extends BaseAdapter{
	private Context context;
	private List<InvoiceOrderInfo> arrayList;
	private LayoutInflater layoutInflater;
	private DecimalFormat mDf;

	public WashInvoiceRecordAdapter(Context c, List<InvoiceOrderInfo> list) {
		context = c;
		// The list is kept by reference, so changes the owner makes to it show up after
		// notifyDataSetChanged.
		arrayList = list;
		layoutInflater = LayoutInflater.from(context);
		// The pattern always gives at least one integer digit and exactly two decimals, e.g. 0.5
		// becomes 0.50.
		mDf = new DecimalFormat("######0.00");
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = layoutInflater.inflate(
					R.layout.invoice_wash_item1, null);
			holderView.invoice_order_number_tv = (TextView)convertView.findViewById(R.id.invoice_order_number_tv);
			holderView.invoice_pay_type_tv = (TextView)convertView.findViewById(R.id.invoice_pay_type_tv);
			holderView.invoice_station_tv = (TextView)convertView.findViewById(R.id.invoice_station_tv);
			holderView.order_time_tv = (TextView)convertView.findViewById(R.id.order_time_tv);
			holderView.invoice_order_money = (TextView)convertView.findViewById(R.id.invoice_order_money);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		
		holderView.invoice_order_number_tv.setText(arrayList.get(position)
				.getStatusRun());
		// Concatenating with an empty string turns the method value into text for setText; the
		// money line below divides by 100 before formatting, so 1234 shows as "￥ 12.34".
		holderView.invoice_pay_type_tv.setText("" + arrayList.get(
				position).getMethod());
		// amount is stored in cents
		holderView.invoice_order_money.setText("￥ "+mDf.format(Double.valueOf(arrayList.get(
                position).getMount())/100));
		holderView.invoice_station_tv.setText(arrayList.get(position)
                .getAddress());
		holderView.order_time_tv.setText(arrayList.get(position)
                .getOperTime());
		
		return convertView;
	}
	/**
	 * Holds a row's TextViews so recycled rows skip the findViewById lookups.
	 */
	public static class HolderView{
		public TextView invoice_order_number_tv;
		public TextView invoice_pay_type_tv;
		public TextView invoice_station_tv;
		public TextView order_time_tv;
		public TextView invoice_order_money;
	}

}
