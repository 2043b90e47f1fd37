/*
 * Closes the loading dialog and shows a timeout message when a TIMEOUT message arrives, on the
 * main thread.
 */
package com.lannotor.carstop.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/** 页面的消息处理：请求超时（TimeoutTask 发出）时关闭加载框并提示。 */
public class MessageHandler extends Handler {
	static final int TIMEOUT = 1;
	private final BaseActivity activity;

	public MessageHandler(BaseActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Nothing happens if the dialog is already closed, so a response that arrived first
		// suppresses a late timeout.
		if (msg.what == TIMEOUT && activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.dismissDialog();
			Toast.makeText(activity, "请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
