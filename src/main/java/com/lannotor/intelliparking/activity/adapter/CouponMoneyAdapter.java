/*
 * Lists discount-amount coupons in item_coupon_type rows: the name is money followed by the yuan
 * label, and the date line is availDate.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.CouponMoneyInfo;

import java.util.List;

/**
 * 优惠金额的下拉列表. A row shows the offer as the chosen one is shown on its button, with the date it is valid
 * until.
 */
public class CouponMoneyAdapter extends BaseAdapter {
	private Context context;
	private List<CouponMoneyInfo> list;

	public CouponMoneyAdapter(Context context, List<CouponMoneyInfo> list) {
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
			// A recycled row is reused as it is; both texts are set again below for every
			// position.
			convertView = View.inflate(context, R.layout.item_coupon_type, null);
		}
		// money is used as stored, with no formatting, so 5 shows as 5 followed by the yuan label.
		CouponMoneyInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_coupon_name)).setText(info.money + context.getString(R.string.counpons_select_yuan));
		((TextView) convertView.findViewById(R.id.tv_coupon_date)).setText(info.availDate);
		return convertView;
	}
}
