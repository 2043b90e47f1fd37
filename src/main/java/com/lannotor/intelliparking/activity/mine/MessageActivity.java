/*
 * Shows one message category in a RefreshListView1; the launching Intent's messageType picks the
 * title ('1' system, '2' activity, '3' club). The list starts with three generated entries, and
 * each load-more appends three more built the same way. Pull-to-refresh only hides the header.
 */
package com.lannotor.intelliparking.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.MessageActivityAdapter;
import com.lannotor.intelliparking.activity.enity.MessageEnity;
import com.lannotor.intelliparking.utils.RefreshListView1;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity implements
        RefreshListView1.OnRefreshListener {
    private RefreshListView1 message_activity_lv;
    private ArrayList<MessageEnity> messageEnitys;
    private MessageActivityAdapter messageActivityAdapter;
    /**
     * True only until the first initData call, which creates the list and the adapter; later calls
     * append to them.
     */
    private boolean isfarist;
    /**
     * Read from the launching Intent. The values '1', '2' and '3' set the title; any other value
     * keeps the default title.
     */
    private String messageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
        messageType = getIntent().getStringExtra("messageType");
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);

        message_activity_lv = (RefreshListView1) findViewById(R.id.message_activity_lv);
        message_activity_lv.setOnRefreshListener(this);
        message_activity_lv.gongHeadView();
        isfarist = true;
        // initData runs before the title switch, so the list is filled whatever the category.
        initData();
        switch (messageType) {
            case "1":
                setTitle("系统消息");
                break;
            case "2":
                setTitle("活动消息");
                break;
            case "3":
                setTitle("俱乐部消息");
                break;
        }
    }

    private void initData() {
        if (isfarist) {
            messageEnitys = new ArrayList<MessageEnity>();
            // Each batch holds the same three entries with suffixes 0, 1 and 2. After one
            // load-more the list holds 6 items with repeated text.
            for (int i = 0; i < 3; i++) {
                MessageEnity m = new MessageEnity();
                m.setMesssageTime("时间" + i);
                m.setMessageContent("内容" + i);
                m.setMessageTitle("标题" + i);
                messageEnitys.add(m);
            }
            messageActivityAdapter = new MessageActivityAdapter(this,
                    messageEnitys);
            message_activity_lv.setAdapter(messageActivityAdapter);
        } else {
            for (int i = 0; i < 3; i++) {
                MessageEnity m = new MessageEnity();
                m.setMesssageTime("时间" + i);
                m.setMessageContent("内容" + i);
                m.setMessageTitle("标题" + i);
                messageEnitys.add(m);
                // Notifying after each add makes the adapter refresh three times per batch.
                messageActivityAdapter.notifyDataSetChanged();
            }
        }
        isfarist = false;
    }

    @Override
    public void onDownPullRefresh() {
        // Refresh reloads nothing; it only hides the header.
        message_activity_lv.hideHeaderView();

    }

    @Override
    public void onLoadingMore() {
        // Appends the next batch, then hides the footer.
        initData();
        message_activity_lv.hideFooterView();
    }
}
