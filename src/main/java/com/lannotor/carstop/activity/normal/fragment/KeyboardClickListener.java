package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

/** 挪车页的一个键：把它的字接到车牌后面。 */
public class KeyboardClickListener implements OnClickListener {
	private final KeyOneMoveAdapter adapter;
	private final int position;

	public KeyboardClickListener(KeyOneMoveAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.appendChar(adapter.keys[position]);
	}
}
