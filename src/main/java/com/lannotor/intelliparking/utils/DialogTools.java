package com.lannotor.intelliparking.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

/**
 * 对话框工具：加载框、一个或两个按钮的提示框、底部三个按钮的选择框。
 * 两个按钮的框，左边是取消（第二个文字），右边是确定（第三个文字，第一个监听）。
 */
public class DialogTools {

    /** 加载中 */
    public static Dialog createLoaDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        return dialog;
    }

    /** 一个按钮：提示文字 + 按钮 */
    public static Dialog createDialog(Context context, String msg, String okText, View.OnClickListener okListener) {
        return build(context, 0, null, msg, null, null, okText, okListener);
    }

    /** 一个按钮：图标、标题、提示文字 + 按钮 */
    public static Dialog createDialog(Context context, int iconRes, String title, String msg, String okText,
                                      View.OnClickListener okListener) {
        return build(context, iconRes, title, msg, null, null, okText, okListener);
    }

    /** 一个按钮：图标（成功/失败）、提示文字 + 按钮 */
    public static Dialog createDialog11(Context context, int iconRes, String msg, String okText,
                                        View.OnClickListener okListener) {
        return build(context, iconRes, null, msg, null, null, okText, okListener);
    }

    /** 两个按钮 */
    public static Dialog createDialog12(Context context, String msg, String cancelText, String okText,
                                        View.OnClickListener okListener, View.OnClickListener cancelListener) {
        return build(context, 0, null, msg, cancelText, cancelListener, okText, okListener);
    }

    /** 两个按钮 */
    public static Dialog createDialog13(Context context, String msg, String cancelText, String okText,
                                        View.OnClickListener okListener, View.OnClickListener cancelListener) {
        return build(context, 0, null, msg, cancelText, cancelListener, okText, okListener);
    }

    /** 两个按钮 */
    public static Dialog stopDialog(Context context, String msg, String cancelText, String okText,
                                    View.OnClickListener okListener, View.OnClickListener cancelListener) {
        return build(context, 0, null, msg, cancelText, cancelListener, okText, okListener);
    }

    /** 一个按钮：标题、提示文字 + 按钮 */
    public static Dialog createDialogByElvinOneButton(Context context, String title, String msg, String okText,
                                                      View.OnClickListener okListener) {
        return build(context, 0, title, msg, null, null, okText, okListener);
    }

    /** 两个按钮：标题、提示文字、确定、取消 */
    public static Dialog createDialogByElvinTwoButton(Context context, String title, String msg,
                                                      String okText, View.OnClickListener okListener,
                                                      String cancelText, View.OnClickListener cancelListener) {
        return build(context, 0, title, msg, cancelText, cancelListener, okText, okListener);
    }

    /** 底部三个按钮（如 相册选择 / 手机拍照 / 取消） */
    public static Dialog createFullScreen3Dialog(Context context, String first, String second, String third,
                                                 View.OnClickListener firstListener,
                                                 View.OnClickListener secondListener,
                                                 View.OnClickListener thirdListener) {
        Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setContentView(R.layout.dialog_three_button);
        setButton(dialog, R.id.dialog_first_bt, first, firstListener);
        setButton(dialog, R.id.dialog_second_bt, second, secondListener);
        setButton(dialog, R.id.dialog_third_bt, third, thirdListener);
        return dialog;
    }

    private static Dialog build(Context context, int iconRes, String title, String msg,
                                String cancelText, View.OnClickListener cancelListener,
                                String okText, View.OnClickListener okListener) {
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.dialog_tools);
        ImageView icon = (ImageView) dialog.findViewById(R.id.dialog_icon_iv);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        }
        TextView titleTv = (TextView) dialog.findViewById(R.id.dialog_title_tv);
        titleTv.setText(title);
        titleTv.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.dialog_message_tv)).setText(msg);
        setButton(dialog, R.id.dialog_cancel_bt, cancelText, cancelListener);
        setButton(dialog, R.id.dialog_ok_bt, okText, okListener);
        return dialog;
    }

    private static void setButton(Dialog dialog, int id, String text, View.OnClickListener listener) {
        Button button = (Button) dialog.findViewById(id);
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
