/*
 * Builds plain Dialogs in code, with no layout file. All the create, show and button-count
 * variants funnel into build, which stacks an icon-and-title row, an optional message, an optional
 * custom view and a button row. None of them calls show(), not even the showDialog variants, so
 * the caller must show the result. Loading dialogs cannot be cancelled, and the network error is a
 * short toast rather than a dialog.
 */
package com.lannotor.carstop.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 对话框：图标、标题、内容和一到两个按钮；加载中；网络错误提示。按钮不自行关闭对话框，由其监听器决定。
 */
public class DialogUtils {

	/**
	 * Two-button form; either listener may be null, which drops that button.
	 */
	public static Dialog create(Context context, int icon, String title, String message,
			String negative, View.OnClickListener negativeListener, String positive,
			View.OnClickListener positiveListener) {
		return build(context, icon, title, message, null, negative, negativeListener, positive, positiveListener);
	}

	public static Dialog createDialog(Context context, int icon, String title, String message,
			String negative, View.OnClickListener negativeListener, String positive,
			View.OnClickListener positiveListener) {
		return build(context, icon, title, message, null, negative, negativeListener, positive, positiveListener);
	}

	public static Dialog createDialog(Context context, int icon, String title, String message,
			String button, View.OnClickListener listener) {
		// One-button form: the single button takes the positive slot, with id button1.
		return build(context, icon, title, message, null, null, null, button, listener);
	}

	public static Dialog createDialog(Context context, int icon, String title, View content) {
		// Content-only form with no message and no buttons, so closing is left to the content view
		// or the back key.
		return build(context, icon, title, null, content, null, null, null, null);
	}

	public static Dialog showDialog(Context context, int icon, String title, String message,
			String negative, View.OnClickListener negativeListener, String positive,
			View.OnClickListener positiveListener) {
		return build(context, icon, title, message, null, negative, negativeListener, positive, positiveListener);
	}

	public static Dialog showDialog(Context context, int icon, String title, String message,
			String button, View.OnClickListener listener) {
		return build(context, icon, title, message, null, null, null, button, listener);
	}

	public static Dialog createSingleButtonDialog(Context context, int icon, String title,
			String message, String button, View.OnClickListener listener) {
		return build(context, icon, title, message, null, null, null, button, listener);
	}

	public static Dialog createTipDialog(Context context, int icon, String title, String message,
			String button, View.OnClickListener listener) {
		return build(context, icon, title, message, null, null, null, button, listener);
	}

	public static Dialog createTwoButtonDialog(Context context, int icon, String title,
			String message, String negative, View.OnClickListener negativeListener,
			String positive, View.OnClickListener positiveListener) {
		return build(context, icon, title, message, null, negative, negativeListener, positive, positiveListener);
	}

	public static Dialog createPickerDialog(Context context, int icon, String title, View content) {
		return build(context, icon, title, null, content, null, null, null, null);
	}

	public static Dialog showCustomDialog(Context context, int icon, String title, View content) {
		return build(context, icon, title, null, content, null, null, null, null);
	}

	/**
	 * Same as the two-argument form, using the default loading text.
	 */
	public static Dialog createLoadingDialog(Context context) {
		return createLoadingDialog(context, "加载中...");
	}

	public static Dialog createLoadingDialog(Context context, String message) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		dialog.setContentView(layout);
		// Back cannot close it; when HttpClient.send uses it, the reply handler dismisses it.
		dialog.setCancelable(false);
		return dialog;
	}

	public static void showNetworkError(Context context) {
		Toast.makeText(context, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Despite the name, this shows the same toast, not a dialog.
	 */
	public static void showNetworkErrorDialog(Context context) {
		showNetworkError(context);
	}

	private static Dialog build(Context context, int icon, String title, String message,
			View content, String negative, View.OnClickListener negativeListener,
			String positive, View.OnClickListener positiveListener) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(30, 30, 30, 30);
		LinearLayout head = new LinearLayout(context);
		head.setGravity(Gravity.CENTER_VERTICAL);
		ImageView iconView = new ImageView(context);
		iconView.setImageResource(icon);
		head.addView(iconView);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		head.addView(titleView);
		layout.addView(head);
		// A null message adds no text view, which is how content-only dialogs have none.
		if (message != null) {
			TextView messageView = new TextView(context);
			messageView.setText(message);
			layout.addView(messageView);
		}
		if (content != null) {
			layout.addView(content);
		}
		// The negative button is added first, so with both present it comes before the positive
		// one, on the left in left-to-right layouts.
		LinearLayout buttons = new LinearLayout(context);
		addButton(context, buttons, negative, negativeListener, android.R.id.button2);
		addButton(context, buttons, positive, positiveListener, android.R.id.button1);
		layout.addView(buttons);
		dialog.setContentView(layout);
		return dialog;
	}

	private static void addButton(Context context, LinearLayout parent, String text,
			View.OnClickListener listener, int id) {
		// A button appears only when it has a listener; a label without a listener is dropped,
		// while a listener with a null label still gives a button with no text.
		if (listener == null) {
			return;
		}
		Button button = new Button(context);
		// The platform button1 and button2 ids let callers find the buttons in the dialog by id.
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(listener);
		// Zero width with weight 1 splits the row evenly among the buttons.
		parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}
}
