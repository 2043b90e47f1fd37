/*
 * A login screen with two swipeable tabs, titled "手机" and "验证码", which hold FragmentPhone and
 * FragmentCode. The fragment list and the title list are passed together to a
 * FragmentPagerAdapter, so their positions must match. The sliding tab strip is then bound to the
 * ViewPager.
 */
package com.lannotor.intelliparking.stopinvoice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserLoginActivity extends BaseActivity{

    private SlidingTabLayout fragment_stb;
    private ViewPager viewpager;
    private List<String> titles;
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("登录");
        initView();
    }

    private void initView() {
        fragment_stb = (SlidingTabLayout)findViewById(R.id.fragment_stb);
        viewpager = (ViewPager)findViewById(R.id.viewpager);

        // Index order must match fragmentList: title 0 labels FragmentPhone and title 1 labels
        // FragmentCode.
        titles = Arrays.asList("手机", "验证码");
        fragmentList = new ArrayList<>();
        fragmentList.add(new FragmentPhone());
        fragmentList.add(new FragmentCode());

        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),fragmentList,titles));
        // With two pages, a limit of 3 keeps both fragments alive while the user swipes.
        viewpager.setOffscreenPageLimit(3);
        // Must come after setAdapter, because the tab strip builds its tabs from the pager's
        // adapter.
        fragment_stb.setViewPager(viewpager);
    }
}
