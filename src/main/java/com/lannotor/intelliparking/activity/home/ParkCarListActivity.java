/*
 * Lets the user pick one parking lot from a list passed in by the caller and hands the choice back
 * as the activity result. The list arrives as the parcelable extra "sortEntitys" and feeds a
 * vertical RecyclerView adapter. Tapping a row returns that SortEntity under "sortEntity" with
 * result code -1, the value of Activity.RESULT_OK, and closes the screen.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.ParkCarListActivityAdapter;
import com.lannotor.intelliparking.weixinlianxiren.SortEntity;

import java.util.ArrayList;

/**
 * 选择停车场列表
 * 包月开通页面
 */

public class ParkCarListActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private RelativeLayout mEmpty_View;
    private TextView mTextNotify;
    private ParkCarListActivityAdapter mAdapter;
    private Dialog mDialog;
    private ArrayList<SortEntity> sortEntitys;

    /**
     * Opens the screen without the list extra, which leaves the list empty, and through
     * startActivity, which does not request a result.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ParkCarListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_carlist);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        tv_title.setText(getResources().getString(R.string.monthcard_please_select_parking));
        initView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_car);
        mEmpty_View = (RelativeLayout) findViewById(R.id.empty_view);
        mTextNotify = (TextView) findViewById(R.id.text_notify);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        sortEntitys = getIntent().getParcelableArrayListExtra("sortEntitys");
        // A missing extra becomes an empty list rather than null, so the adapter and the click
        // handler always receive a list.
        if (sortEntitys == null) sortEntitys = new ArrayList<>();
        mAdapter = new ParkCarListActivityAdapter(this, sortEntitys, new ParkCarListActivityAdapter.OnItemCLickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // position indexes the same list object the adapter was given, so it always refers
                // to the row that was tapped.
                intent.putExtra("sortEntity", sortEntitys.get(position));
                setResult(-1, intent);
                finish();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }
}
