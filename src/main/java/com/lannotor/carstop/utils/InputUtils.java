/*
 * Input helpers: focus a view and ask for the soft keyboard, optionally putting the cursor at the
 * end, or play a short sideways shake.
 */
package com.lannotor.carstop.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框：取得焦点并弹出键盘；输入有误时晃动提示。
 */
public class InputUtils {

	public static void focusInput(Activity activity, EditText input) {
		focus(activity, input);
		input.setSelection(input.getText().length());
	}

	public static void focus(Activity activity, View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	public static void showInputError(Activity activity, View view) {
		// Shifts the view 10 pixels right over 300 ms once; it snaps back afterwards because
		// fillAfter is not set.
		TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setDuration(300);
		view.startAnimation(shake);
	}
}
