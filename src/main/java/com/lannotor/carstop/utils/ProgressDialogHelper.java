/*
 * Null-tolerant helpers for a non-cancelable ProgressDialog: show can replace the message on each
 * call, and dismiss does nothing unless the dialog is showing.
 */
package com.lannotor.carstop.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** 进度对话框的显示与关闭。 */
public class ProgressDialogHelper {

	public static ProgressDialog create(Context context, String title, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		return dialog;
	}

	public static void show(ProgressDialog dialog, String message) {
		if (dialog != null) {
			dialog.setMessage(message);
			dialog.show();
		}
	}

	public static void dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
