/*
 * Menu screen with three rows, each opening MessageActivity with messageType '1', '2' or '3' to
 * choose the category.
 */
package com.lannotor.intelliparking.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

public class MessageTypeActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout message_tyep1, message_tyep2, message_tyep3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_type_activity);
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("消息中心");
        message_tyep1 = (RelativeLayout) findViewById(R.id.message_type1);
        message_tyep1.setOnClickListener(this);
        message_tyep2 = (RelativeLayout) findViewById(R.id.message_type2);
        message_tyep2.setOnClickListener(this);
        // The third row's id is message_tyep3, and onClick matches that same id.
        message_tyep3 = (RelativeLayout) findViewById(R.id.message_tyep3);
        message_tyep3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The Intent starts with no target. Only the three rows use this listener, so one of the
        // cases always sets the target before startActivity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.message_type1:
                intent.setClass(MessageTypeActivity.this, MessageActivity.class);
                intent.putExtra("messageType", "1");
                break;
            case R.id.message_type2:
                intent.setClass(MessageTypeActivity.this, MessageActivity.class);
                intent.putExtra("messageType", "2");
                break;
            case R.id.message_tyep3:
                intent.setClass(MessageTypeActivity.this, MessageActivity.class);
                intent.putExtra("messageType", "3");
                break;
        }
        startActivity(intent);
    }
}
