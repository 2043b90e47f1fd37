/*
 * Reuses ShareCodeListener unchanged, so this button reaches the same callback, and the id
 * argument tells the buttons apart.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;

/** 优惠码行的“评价”按钮：交给页面。 */
public class UseCodeListener extends ShareCodeListener {

	public UseCodeListener(SearchYouHuiCodeAdapter adapter, View row, View parent, int position, int id) {
		super(adapter, row, parent, position, id);
	}

}
