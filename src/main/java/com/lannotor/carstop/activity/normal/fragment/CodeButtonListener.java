/*
 * Adds nothing to CodeActionListener: a click forwards the same row, list, position and id to the
 * adapter's callback.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;

/** 商家优惠码行的“反馈”按钮：交给页面。 */
public class CodeButtonListener extends CodeActionListener {

	public CodeButtonListener(ShangJiaYouHuiCodeAdapter adapter, View row, View parent, int position, int id) {
		super(adapter, row, parent, position, id);
	}

}
