package com.lannotor.intelliparking.wechart;

import com.lannotor.intelliparking.activity.BaseActivity;

/**
 * 车友圈页面的基类：标题栏（btn_left, tv_title, btn_right）来自 BaseActivity。
 */
public class WBaseActivity extends BaseActivity {
}
