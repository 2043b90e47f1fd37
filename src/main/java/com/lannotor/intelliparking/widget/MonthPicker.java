/*
 * Shows a centred, screen-wide dialog with a scrolling picker of the given strings, a unit label
 * and cancel and select buttons, and reports the chosen string through ResultHandler. The
 * constructor builds the dialog before looking up its views, because initView searches the
 * dialog's content. show(index) then registers the selection listener, moves the picker to index
 * and opens the dialog. The current choice starts as the list's first item and follows each picker
 * selection; select passes it to the handler and closes the dialog, while cancel only closes it.
 */
package com.lannotor.intelliparking.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.util.ArrayList;

public class MonthPicker {
    private DatePickerView month_pv;
    private TextView tv_cancle, tv_select;
    private Dialog monthDialog;
    /**
     * Stays "" when the constructor's list is null or empty, and select then reports "" unless the
     * picker has fired onSelect.
     */
    private String mCurrentSelecte = "";
    private Context mContext;
    private ResultHandler handler;

    public MonthPicker(Context context, ArrayList<String> list, String unit, ResultHandler resultHandler) {
        mContext = context;
        handler = resultHandler;
        initDialog(unit);
        initView(list);
    }

    private void initDialog(String unit) {
        if (monthDialog == null) {
            monthDialog = new Dialog(mContext, R.style.time_dialog);
            // The back key and outside touches do not close the dialog, so only the two buttons
            // dismiss it.
            monthDialog.setCancelable(false);
            monthDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_monthcar_selecttime, null);
            TextView textUnit = (TextView) view.findViewById(R.id.text_unit);
            textUnit.setText(unit);
            monthDialog.setContentView(view);

            Window window = monthDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高度
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            // The window width is the display width in pixels, so the dialog spans the screen.
            p.width = d.widthPixels; // 宽度设置为屏幕
            window.setAttributes(p);
        }
    }

    private void initView(ArrayList<String> list) {
        month_pv = (DatePickerView) monthDialog.findViewById(R.id.month_pv);
        tv_cancle = (TextView) monthDialog.findViewById(R.id.tv_cancle);
        tv_select = (TextView) monthDialog.findViewById(R.id.tv_select);

        month_pv.setData(list);
        if (list != null && list.size() > 0) {
            mCurrentSelecte = list.get(0);
        }
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDialog.dismiss();
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The handler runs before dismiss, with the last value set by the constructor,
                // setData or the picker listener.
                handler.handle(mCurrentSelecte);
                monthDialog.dismiss();
            }
        });
    }

    /**
     * Expects a non-empty list, because element 0 is read without a size check.
     */
    public void setData(ArrayList<String> list) {
        if (month_pv != null) {
            month_pv.setData(list);
            mCurrentSelecte = list.get(0);
        }
    }

    public void setIsLoop(boolean isLoop) {
        month_pv.setIsLoop(isLoop);
    }

    /**
     * pickview滑动事件
     */
    private void addListener() {
        // 添加change事件
        month_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mCurrentSelecte = text;
            }
        });
    }

    /**
     * 显示弹出框
     *
     * @param index 初始选中项
     */
    public void show(int index) {
        // The listener is added here rather than in initView, so picker changes update
        // mCurrentSelecte only once show has been called.
        addListener();
        month_pv.setSelected(index);
        monthDialog.show();
    }

    public interface ResultHandler {
        /**
         * Receives the selected string exactly as it appears in the supplied list.
         */
        public void handle(String dateTime);
    }
}
