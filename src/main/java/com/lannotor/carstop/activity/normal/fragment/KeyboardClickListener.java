/*
 * Bound to one province key. On click it reads that key's text from the adapter's date array and
 * passes it to showResult; the adapter's context must be the QueryActivity, or the cast throws.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.lannotor.carstop.activity.QueryActivity;

/** 查询页省份键盘的一个键：选中的省份成为车牌开头，键盘收起。 */
public class KeyboardClickListener implements OnClickListener {
	private final QueryKeyBoardAdapter adapter;
	private final int position;

	public KeyboardClickListener(QueryKeyBoardAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((QueryActivity) adapter.context).showResult(adapter.date[position]);
	}
}
