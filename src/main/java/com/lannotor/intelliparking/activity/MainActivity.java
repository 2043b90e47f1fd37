/*
 * Hosts four pages inside one frame. Tab clicks and incoming intents both go through showTab,
 * which starts or resumes the page under its fixed tag with the LocalActivityManager and swaps its
 * window into main_content. TAGS, PAGES and TAB_IDS are parallel arrays indexed by tab, so they
 * must keep the same length and order. handleIntent runs for the launching intent and for each new
 * one; when it picks no tab at launch, the home tab opens.
 */
package com.lannotor.intelliparking.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.adapter.FunctionGvAdapter;
import com.lannotor.intelliparking.activity.home.FindParkingSpaceActivity1;
import com.lannotor.intelliparking.activity.home.HomeActivity;
import com.lannotor.intelliparking.activity.home.SmallParkingActivity;
import com.lannotor.intelliparking.activity.mine.MineActivity;
import com.lannotor.intelliparking.common.manager.ActivityPageManager;
import com.lannotor.intelliparking.washcar.SmallWashActivity;
import com.lannotor.intelliparking.wechart.WechatActivity;
import com.lannotor.intelliparking.zhilianerecharge.AiCarRechargeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页：底部四个标签（首页、找车位、车友圈、我的）。每页是一个 Activity，由 LocalActivityManager
 * 同时保留（首页发给地图页的广播要有人收）。首页标签下的服务格子打开停车、洗车、充电三个入口。
 * extra latLng 或 dataType 切到地图页并交给地图页的 intent；extra mine 切到“我的”页并交给它。
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String[] TAGS = {"home", "map", "club", "mine"};
    private static final Class<?>[] PAGES = {HomeActivity.class, FindParkingSpaceActivity1.class,
            WechatActivity.class, MineActivity.class};
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_map, R.id.main_tab_club, R.id.main_tab_mine};

    private FrameLayout main_content;
    private GridView main_function_gv;
    private TextView[] tabs = new TextView[TAB_IDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPageManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_main);
        main_content = (FrameLayout) findViewById(R.id.main_content);
        main_function_gv = (GridView) findViewById(R.id.main_function_gv);
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = (TextView) findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
        ArrayList<Map<String, Object>> functions = new ArrayList<>();
        functions.add(function(R.drawable.pic_home_01, getString(R.string.main_function_parking)));
        functions.add(function(R.drawable.pic_home_02, getString(R.string.main_function_wash)));
        functions.add(function(R.drawable.pic_home_03, getString(R.string.main_function_charge)));
        main_function_gv.setAdapter(new FunctionGvAdapter(this, functions));
        main_function_gv.setOnItemClickListener(this);
        // A launch intent carrying latLng, a non-zero dataType or mine="mine" opens that tab first
        // instead of home.
        if (!handleIntent(getIntent())) {
            showTab(0, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent. Unlike onCreate, no tab is
        // forced here when the new intent asks for none, so the current tab stays.
        setIntent(intent);
        handleIntent(intent);
    }

    /** Opens the tab the extras ask for, with them on the page's intent; false when they ask for none. */
    private boolean handleIntent(Intent intent) {
        Parcelable latLng = intent.getParcelableExtra("latLng");
        // A dataType of 0 counts as absent, because getIntExtra returns the default 0 when the
        // extra is missing. If both latLng and mine are present, the map tab wins.
        if (latLng != null || intent.getIntExtra("dataType", 0) != 0) {
            showTab(1, intent);
            return true;
        }
        // Comparing from the literal side means a missing extra (null) simply does not match.
        if ("mine".equals(intent.getStringExtra("mine"))) {
            showTab(3, intent);
            return true;
        }
        return false;
    }

    private void showTab(int index, Intent extras) {
        Intent page = new Intent(this, PAGES[index]);
        // Only an intent that has extras is passed to the page. With the same component and no
        // extra flags, startActivity on an existing tag can keep the running page, so setIntent is
        // how that page sees the new extras through getIntent.
        if (extras != null && extras.getExtras() != null) {
            page.putExtras(extras.getExtras());
            Activity running = getLocalActivityManager().getActivity(TAGS[index]);
            if (running != null) {
                running.setIntent(page);
            }
        }
        View window = getLocalActivityManager().startActivity(TAGS[index], page).getDecorView();
        // The frame shows one page at a time. A window that is already in main_content is left in
        // place, so a view that has a parent is never added again.
        if (window.getParent() != main_content) {
            main_content.removeAllViews();
            main_content.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        main_function_gv.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked id to its tab index; an id not in TAB_IDS does nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                showTab(i, null);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order the functions are added in onCreate: 0 is parking, 1 is wash,
        // 2 is charge. Any other position is ignored.
        switch (position) {
            case 0:
                startActivity(new Intent(this, SmallParkingActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, SmallWashActivity.class));
                break;
            case 2:
                // The charge page receives the location held in HomeActivity's static
                // mBaiduLocation.
                AiCarRechargeActivity.start(this, HomeActivity.mBaiduLocation);
                break;
        }
    }

    /**
     * Builds one grid cell as a map with the keys 图片 (drawable id) and 文字 (label); these are the
     * keys the grid adapter is given.
     */
    private static Map<String, Object> function(int image, String text) {
        Map<String, Object> map = new HashMap<>();
        map.put("图片", image);
        map.put("文字", text);
        return map;
    }

    @Override
    protected void onDestroy() {
        ActivityPageManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
