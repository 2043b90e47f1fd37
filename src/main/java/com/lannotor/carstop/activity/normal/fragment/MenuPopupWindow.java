/*
 * Builds a full-width share popup in code with two text items that share one click listener. The
 * listener tells them apart by the ids share_weixin and share_sms.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannotor.carstop.R;

/** 分享菜单：微信好友、短信；点选交给给定的监听。 */
public class MenuPopupWindow extends PopupWindow {

	public MenuPopupWindow(Activity activity, View.OnClickListener listener) {
		super(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// An opaque white fill keeps the screen below from showing through the items.
		layout.setBackgroundColor(0xFFFFFFFF);
		layout.addView(item(activity, R.id.share_weixin, "分享给微信好友", listener));
		layout.addView(item(activity, R.id.share_sms, "短信分享", listener));
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup take key input such as the back key.
		setFocusable(true);
	}

	private static TextView item(Activity activity, int id, String text, View.OnClickListener listener) {
		TextView item = new TextView(activity);
		item.setId(id);
		item.setPadding(30, 30, 30, 30);
		item.setText(text);
		item.setOnClickListener(listener);
		return item;
	}
}
