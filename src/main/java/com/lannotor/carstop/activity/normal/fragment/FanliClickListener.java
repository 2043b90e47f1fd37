/*
 * Opens the rebate detail screen for one row when its detail button is pressed, passing the whole
 * FailiInfo object.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lannotor.carstop.activity.normal.FaiLiDetailActivity;

import com.lannotor.carstop.entity.FailiInfo;

/** 返利记录的“详情”：打开它的详情页。 */
public class FanliClickListener implements View.OnClickListener {
	private final SearchFragment$FanliAdapter adapter;
	private final int position;

	public FanliClickListener(SearchFragment$FanliAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		open(adapter.fragment.getActivity(), (FailiInfo) adapter.getItem(position));
	}

	private static void open(Activity activity, FailiInfo info) {
		Intent intent = new Intent(activity, FaiLiDetailActivity.class);
		// The record goes under the key "date", and the detail screen must use that key to read it
		// back.
		intent.putExtra("date", info);
		activity.startActivity(intent);
	}
}
