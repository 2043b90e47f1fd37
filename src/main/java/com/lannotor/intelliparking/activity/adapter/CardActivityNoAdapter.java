/*
 * Binds a list of CardVoucherEnity records to rows built from item_cardvoucher_no, one row per
 * list entry in list order. getCount and getItem read the shared list directly. getView either
 * inflates a row or reuses one, keeping its four text views in a ViewHolder stored as the row's
 * tag. Each row shows the address, a card name, an optional expiry line and a value line whose
 * wording depends on the record's type string.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.CardVoucherEnity;

import java.util.List;

public class CardActivityNoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Every call reads this list; the adapter keeps the caller's reference rather than a copy of
	 * the entries.
	 */
	private List<CardVoucherEnity> cardVoucherInfos;

	public CardActivityNoAdapter(Context context,
			List<CardVoucherEnity> cardVoucherInfos) {
		super();
		this.context = context;
		this.cardVoucherInfos = cardVoucherInfos;
	}

	@Override
	public int getCount() {
		return cardVoucherInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return cardVoucherInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an id follows the slot rather than the record
		// when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A fresh holder is built on every call, but it is kept only when a new row is inflated;
		// on reuse it is replaced by the holder from the tag.
		ViewHolder holder = new ViewHolder();
		// Reuses convertView when the list supplies one, which skips inflation and view lookups;
		// the setTag call below is what lets the holder be recovered later.
		if (convertView == null) {
			view = View.inflate(context, R.layout.item_cardvoucher_no, null);
			holder.item_cardvourcher_type = (TextView) view
					.findViewById(R.id.item_cardvourcher_type);
			holder.item_cardvourcher_time = (TextView) view
					.findViewById(R.id.item_cardvourcher_time);
			holder.item_cardvourcher_money = (TextView) view
					.findViewById(R.id.item_cardvourcher_money);
			holder.item_cardvourcher_adress = (TextView) view
					.findViewById(R.id.item_cardvourcher_adress);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.item_cardvourcher_adress.setText(cardVoucherInfos
				.get(position).getAddress());
		// The literal text "null" (not a Java null) marks a missing card name, and the
		// card_voucher_card string is shown in its place.
		if("null".equals(cardVoucherInfos.get(position)
				.getCardName())){
			holder.item_cardvourcher_type
			.setText(context.getString(R.string.card_voucher_card));
		}else{
			holder.item_cardvourcher_type.setText(cardVoucherInfos
					.get(position).getCardName());
		}
		// Stop time uses the same "null" marker; the empty string clears any text left from a
		// reused row, and otherwise the time is prefixed with monthcard_limited_to.
		if("null".equals(cardVoucherInfos.get(position).getStopTime())){
			holder.item_cardvourcher_time
					.setText("");
		}else{
			holder.item_cardvourcher_time
					.setText(context.getString(R.string.monthcard_limited_to) 
							+ cardVoucherInfos.get(position).getStopTime());
		}
		
		// The value line is picked by type. "time" and "maxlimit" both show the free time followed
		// by the hours string, "money" shows the currency string then the amount, and "all" shows
		// card_free_all. Any other type leaves this text view unchanged.
		if ("time".equals(cardVoucherInfos.get(position).getType())) {
			holder.item_cardvourcher_money.setText(cardVoucherInfos.get(
					position).getFreeTime()
					+ context.getString(R.string.counpons_select_hours));
		}
		if ("money".equals(cardVoucherInfos.get(position).getType())) {
			holder.item_cardvourcher_money.setText(context
					.getString(R.string.monthcard_chines_yuan)
					+ cardVoucherInfos.get(position).getMoney());
		}
		if ("maxlimit".equals(cardVoucherInfos.get(position).getType())) {
			holder.item_cardvourcher_money.setText(cardVoucherInfos.get(
					position).getFreeTime()
					+ context.getString(R.string.counpons_select_hours));
		}
		if ("all".equals(cardVoucherInfos.get(position).getType())) {
			holder.item_cardvourcher_money
					.setText(context.getString(R.string.card_free_all));
		}
		return view;
	}

	/**
	 * Caches a row's four text views so that reused rows skip findViewById.
	 */
	class ViewHolder {
		TextView item_cardvourcher_type;
		TextView item_cardvourcher_time;
		TextView item_cardvourcher_money;
		TextView item_cardvourcher_adress;
	}

}
