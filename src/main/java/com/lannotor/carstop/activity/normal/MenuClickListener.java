/*
 * Handles taps in the share menu. The menu is dismissed on every tap, then the tapped view's id
 * decides between WeChat, SMS or nothing more.
 */
package com.lannotor.carstop.activity.normal;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lannotor.carstop.R;

/**
 * 分享菜单：微信好友（需装有微信）或短信发出推荐语；点在菜单外（页脚）只关闭菜单。
 */
public class MenuClickListener implements View.OnClickListener {
	private final AboutSmallPos activity;

	public MenuClickListener(AboutSmallPos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means a tap on any view other than the two share ids just closes the
		// menu.
		activity.menu.dismiss();
		String text = activity.getString(R.string.carstop_share_text);
		if (v.getId() == R.id.share_weixin) {
			// The send intent is pinned to the WeChat package by setPackage and would have no
			// target without it, so a missing package ends in a toast instead.
			if (!AboutSmallPos.checkPackageInstalled(activity, activity, "com.tencent.mm")) {
				Toast.makeText(activity, "您还没有安装微信", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm");
			activity.startActivity(send.putExtra(Intent.EXTRA_TEXT, text));
		} else if (v.getId() == R.id.share_sms) {
			// smsto: with no number opens the SMS composer with the share text as its body and the
			// recipient left blank.
			activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text));
		}
	}
}
