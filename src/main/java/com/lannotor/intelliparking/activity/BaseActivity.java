/*
 * Wraps every subclass layout in a shared frame with a head bar. onCreate installs activity_base,
 * and the overridden setContentView inflates the subclass layout into the content frame instead of
 * replacing the whole window. Each instance registers with ActivityPageManager on create and
 * unregisters on destroy. The left head button finishes the activity unless a subclass sets its
 * own listener.
 */
package com.lannotor.intelliparking.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.common.manager.ActivityPageManager;

/**
 * Activity基类：标题栏（btn_left 返回, tv_title, btn_right）包在子类布局的上方。
 */
public class BaseActivity extends FragmentActivity {
    protected RelativeLayout layout_head;
    protected Button btn_left;
    protected Button btn_right;
    protected TextView tv_title;
    private FrameLayout layout_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPageManager.getInstance().addActivity(this);
        // super.setContentView is needed here because this class's own override expects
        // layout_content to exist already.
        super.setContentView(R.layout.activity_base);
        layout_head = (RelativeLayout) findViewById(R.id.layout_head);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        layout_content = (FrameLayout) findViewById(R.id.layout_content);
        // 默认左边按钮返回；子类可以换成自己的监听
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Subclasses must call setContentView after super.onCreate, or layout_content is still
        // null. A second call replaces the earlier content.
        layout_content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, layout_content, true);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        tv_title.setText(title);
    }

    public void setHeadVisibility(int visibility) {
        layout_head.setVisibility(visibility);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        // The cast is unchecked, so asking for the wrong T fails with a ClassCastException at the
        // caller.
        return (T) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        ActivityPageManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
