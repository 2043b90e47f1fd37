/*
 * Shows one loading dialog at a time, built by DialogUtils in the target view's context. show
 * first closes any earlier dialog, and hide dismisses the dialog and drops the reference.
 */
package com.lannotor.carstop.view.loading;

import android.app.Dialog;
import android.view.View;

import com.lannotor.carstop.utils.DialogUtils;

/** 页面上的加载提示：show 显示带文字的加载框，hide 关闭。 */
public class LoadingView {
	private final View target;
	private Dialog dialog;

	public LoadingView(View target) {
		this.target = target;
	}

	public void show(String message) {
		hide();
		dialog = DialogUtils.createLoadingDialog(target.getContext(), message);
		dialog.show();
	}

	public void hide() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
