/*
 * Builds the app's dialogs from a few layouts. Most public factories only choose which of icon,
 * title, message and the two buttons to fill, then delegate to build, which inflates dialog_tools
 * and hides what is absent. setButton is shared by build and the three-button bottom sheet, and
 * hides any button whose text is null. createSelfDialog adds a network step in which the hang-up
 * result decides whether the caller's toggle stays off. None of the factories call show; callers
 * do that themselves.
 */
package com.lannotor.intelliparking.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.enity.CarNumberMessageItem;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.HangUpPlateInterface;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 对话框工具：加载框、一个或两个按钮的提示框、底部三个按钮的选择框。
 * 两个按钮的框，左边是取消（第二个文字），右边是确定（第三个文字，第一个监听）。
 */
public class DialogTools {

    /** 加载中 */
    public static Dialog createLoaDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(R.layout.dialog_loading);
        // Not cancelable, so the back key can't close it; the caller must dismiss it when loading
        // ends.
        dialog.setCancelable(false);
        return dialog;
    }

    /** 一个按钮：提示文字 + 按钮 */
    public static Dialog createDialog(Context context, String msg, String okText, View.OnClickListener okListener) {
        // Null cancel text hides the left button, leaving only the right one; icon 0 and a null
        // title hide those too.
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
        // createDialog12, createDialog13 and stopDialog pass exactly the same values to build; the
        // cancel text and listener go to the left button.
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
        // Unlike createDialog12, this one takes the ok pair before the cancel pair, so callers
        // must keep the argument order straight.
        return build(context, 0, title, msg, cancelText, cancelListener, okText, okListener);
    }

    /** 底部三个按钮（如 相册选择 / 手机拍照 / 取消） */
    public static Dialog createFullScreen3Dialog(Context context, String first, String second, String third,
                                                 View.OnClickListener firstListener,
                                                 View.OnClickListener secondListener,
                                                 View.OnClickListener thirdListener) {
        // Uses the bottom full-width style; setButton hides any of the three buttons whose text is
        // null.
        Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setContentView(R.layout.dialog_three_button);
        setButton(dialog, R.id.dialog_first_bt, first, firstListener);
        setButton(dialog, R.id.dialog_second_bt, second, secondListener);
        setButton(dialog, R.id.dialog_third_bt, third, thirdListener);
        return dialog;
    }

    /**
     * 挂起车牌的确认框（我的爱车列表里关掉开关时）：确定后挂起，取消或失败时开关恢复打开。
     */
    public static Dialog createSelfDialog(final ToggleButton toggle, final Context context, final CarNumberMessageItem item) {
        // A one-element array lets the anonymous listeners refer to the dialog before it exists.
        // They only run on a click, after build has returned and dialog[0] is set.
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = build(context, 0, null, context.getString(R.string.love_car_hang_up_notify),
                context.getString(R.string.mine_lovecar_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].dismiss();
                        // Cancel turns back on the switch the user just turned off.
                        toggle.setChecked(true);
                    }
                }, context.getString(R.string.all_deteermine), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog[0].dismiss();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("licenseNumber", item.getPlateNumber());
                        map.put("type", item.getCarType());
                        // A new Retrofit with no converter, so the reply comes as a raw
                        // ResponseBody and is parsed by hand below.
                        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
                        retrofit.create(HangUpPlateInterface.class).hangUpPlate(RetrofitUtils.getRequestBody(map))
                                .enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        try {
                                            // Retrofit leaves body null for a non-2xx status; that
                                            // counts as failure and turns the switch back on with
                                            // no toast.
                                            if (response.body() == null) {
                                                toggle.setChecked(true);
                                                return;
                                            }
                                            JSONObject json = new JSONObject(response.body().string());
                                            // flag 0 means refused. A missing flag also reads as 0
                                            // through optInt, so it reverts too. Any other value
                                            // marks the item as hung up with status 1.
                                            if (json.optInt("flag") == 0) {
                                                toggle.setChecked(true);
                                            } else {
                                                item.setHangUpStatus("1");
                                            }
                                            // The server's msg is shown on success and on refusal
                                            // alike.
                                            Toast.makeText(context, json.optString("msg"), Toast.LENGTH_LONG).show();
                                        } catch (IOException | JSONException e) {
                                            // An unreadable body or invalid JSON reverts the
                                            // switch without a message.
                                            toggle.setChecked(true);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        // A network failure reverts the switch and shows the
                                        // generic network notice.
                                        toggle.setChecked(true);
                                        Toast.makeText(context, context.getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                });
        // With cancel disabled, the dialog closes only through its two buttons, and each of them
        // settles the toggle state.
        dialog[0].setCancelable(false);
        return dialog[0];
    }

    private static Dialog build(Context context, int iconRes, String title, String msg,
                                String cancelText, View.OnClickListener cancelListener,
                                String okText, View.OnClickListener okListener) {
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.dialog_tools);
        ImageView icon = (ImageView) dialog.findViewById(R.id.dialog_icon_iv);
        // 0 means no icon; the view then keeps the visibility the layout gives it.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        }
        TextView titleTv = (TextView) dialog.findViewById(R.id.dialog_title_tv);
        titleTv.setText(title);
        // A null or empty title hides the title row; the message view is always filled.
        titleTv.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.dialog_message_tv)).setText(msg);
        // The left (cancel) and right (ok) buttons are set independently, so one-button dialogs
        // pass null for the cancel pair.
        setButton(dialog, R.id.dialog_cancel_bt, cancelText, cancelListener);
        setButton(dialog, R.id.dialog_ok_bt, okText, okListener);
        return dialog;
    }

    private static void setButton(Dialog dialog, int id, String text, View.OnClickListener listener) {
        Button button = (Button) dialog.findViewById(id);
        // Only null hides the button. A null listener leaves the button visible but doing nothing
        // on click.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
