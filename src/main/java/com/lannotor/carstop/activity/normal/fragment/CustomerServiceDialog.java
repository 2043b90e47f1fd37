/*
 * Builds a small untitled dialog in code: the hotline text from resources, a call button wired to
 * the caller's listener, and a cancel button that dismisses the dialog.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.carstop.R;

/** 拨打客服热线的确认框：“呼叫”交给给定的监听，“取消”关闭。 */
public class CustomerServiceDialog extends Dialog {

	public CustomerServiceDialog(Activity activity, View.OnClickListener callListener) {
		super(activity);
		// This must come before setContentView; the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(30, 30, 30, 30);
		TextView text = new TextView(activity);
		text.setText("客服热线：" + activity.getString(R.string.carstop_hotline));
		layout.addView(text);
		Button call = new Button(activity);
		// The platform button id lets the passed listener check which view was clicked.
		call.setId(android.R.id.button1);
		call.setText("呼叫");
		call.setOnClickListener(callListener);
		layout.addView(call);
		Button cancel = new Button(activity);
		cancel.setId(android.R.id.button2);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(cancel);
		setContentView(layout);
	}
}
