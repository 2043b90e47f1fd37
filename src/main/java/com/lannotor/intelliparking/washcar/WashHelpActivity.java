/*
 * Shows a static car-wash help layout under a fixed title, with a back-styled left button and the
 * right button hidden.
 */
package com.lannotor.intelliparking.washcar;

import android.os.Bundle;
import android.view.View;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

public class WashHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_help);
        setTitle("洗车帮助");
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
    }
}
