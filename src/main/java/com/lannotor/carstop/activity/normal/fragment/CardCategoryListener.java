/*
 * Adapter for the card search list. Rows come from the package-visible cards list, and getCount
 * follows its size. Each row is a padded text view that opens the card detail screen with its
 * MonthCard.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotor.carstop.activity.CardQueryActivity;
import com.lannotor.carstop.entity.MonthCard;

import java.util.ArrayList;
import java.util.List;

/** 卡查询的卡列表：每行一张月卡（车场、车牌、到期时间），点开看月卡详情。 */
public class CardCategoryListener extends com.lannotor.carstop.view.CategoryAdapter {
	private final SearchFragment fragment;
	/**
	 * Package-visible so that code outside the adapter can fill it. Changes show only once the
	 * list view asks the adapter again.
	 */
	final List<MonthCard> cards = new ArrayList<MonthCard>();

	public CardCategoryListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final MonthCard card = cards.get(position);
		// A recycled view is reused only if it is a TextView; otherwise a new one is created.
		TextView row = view instanceof TextView ? (TextView) view : new TextView(parent.getContext());
		row.setPadding(20, 20, 20, 20);
		row.setText(card.getParkName() + "  " + card.getLicenseNumber() + "\n到期：" + card.getEndTime());
		// The listener is replaced on each bind, so a recycled row opens the card now at its
		// position, not the card it showed before.
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(fragment.getActivity(), CardQueryActivity.class);
				// MonthCard goes in as an intent extra, so it has to be Serializable or
				// Parcelable.
				intent.putExtra("CardQuery", card);
				fragment.startActivity(intent);
			}
		});
		return row;
	}
}
