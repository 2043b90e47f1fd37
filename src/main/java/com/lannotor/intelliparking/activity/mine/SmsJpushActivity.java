/*
 * Static screen that only inflates its layout and sets up the inherited title bar: a back icon,
 * the right button hidden and a fixed title.
 */
package com.lannotor.intelliparking.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

public class SmsJpushActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sms_jpush);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        setTitle("短信推送");
        btn_right.setVisibility(View.GONE);
    }

}
