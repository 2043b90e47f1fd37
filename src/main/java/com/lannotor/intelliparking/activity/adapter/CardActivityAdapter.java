package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;

import com.lannotor.intelliparking.activity.enity.CardVoucherEnity;

import java.util.List;

/**
 * The valid vouchers' list: the same rows as the expired vouchers' list.
 */
public class CardActivityAdapter extends CardActivityNoAdapter {

	public CardActivityAdapter(Context context, List<CardVoucherEnity> cardVoucherInfos) {
		super(context, cardVoucherInfos);
	}

}
