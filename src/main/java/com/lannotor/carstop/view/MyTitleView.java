/*
 * Builds a centered horizontal bar holding one 18sp TextView; setTitle and getTitle write and read
 * that view's text.
 */
package com.lannotor.carstop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 页面标题栏。 */
public class MyTitleView extends LinearLayout {
	private final TextView titleText;

	public MyTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		titleText = new TextView(context);
		// A bare number given to setTextSize is taken in scaled pixels (sp).
		titleText.setTextSize(18);
		addView(titleText);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public CharSequence getTitle() {
		return titleText.getText();
	}
}
