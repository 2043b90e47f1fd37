/*
 * Confirmation dialog anchored to the bottom of the screen that shows the invoice values it is
 * built with and leaves the submit action to the caller. The constructor inflates
 * item_popwindowutils, stretches it to the screen width, sets bottom gravity and the slide
 * animation, then looks up the views and fills them. The close icon dismisses the dialog, while
 * the submit button gets the caller's listener.
 */
package com.lannotor.intelliparking.stopinvoice;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

public class PopupWindowUtils extends Dialog implements View.OnClickListener {

    private ImageView img_btn_del;
    private TextView pop_submit,pop_type, pop_lookup, pop_ein, pop_name, pop_address, pop_phone, pop_code;
    public PopupWindowUtils(@NonNull Context context, String type, String lookup, String ein,
                            String name, String address, String phone, String code,
                            View.OnClickListener mOnClickListener) {
        super(context,R.style.PopupWindowDialog);
        View view = View.inflate(context, R.layout.item_popwindowutils, null);
        setContentView(view);
        // Layout params are read only after setContentView has attached the view; setting their
        // width to the display width makes the dialog span the whole screen.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ShareDialog_Animation);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView(view);
        initData(type, lookup, ein, name, address, phone, code, mOnClickListener);
    }

    private void initView(View view) {
        img_btn_del = (ImageView) view.findViewById(R.id.img_btn_del);
        pop_type = (TextView) view.findViewById(R.id.pop_type);
        pop_lookup = (TextView) view.findViewById(R.id.pop_lookup);
        pop_ein =  (TextView) view.findViewById(R.id.pop_ein);
        pop_name = (TextView) view.findViewById(R.id.pop_name);
        pop_address = (TextView) view.findViewById(R.id.pop_address);
        pop_phone =  (TextView) view.findViewById(R.id.pop_phone);
        pop_code = (TextView) view.findViewById(R.id.pop_code);
        pop_submit = (TextView) view.findViewById(R.id.pop_submit);
        // Only the close icon goes through this dialog's own onClick; pop_submit is wired
        // separately in initData.
        img_btn_del.setOnClickListener(this);

    }

    private void initData(String type, String lookup, String ein, String name, String address,
                          String phone, String code, View.OnClickListener mOnClickListener) {
        pop_type.setText(type);
        pop_lookup.setText(lookup);
        pop_ein.setText(ein);
        pop_name.setText(name);
        pop_address.setText(address);
        pop_phone.setText(phone);
        pop_code.setText(code);
        // Nothing here dismisses the dialog after submit, so closing it is left to the caller's
        // listener or to the owning activity finishing.
        pop_submit.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_btn_del:
                dismiss();
                break;
        }
    }
}
