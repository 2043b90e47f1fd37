package com.easemob.chatuidemo.activity;

import android.support.v4.app.FragmentActivity;

/** 环信界面的页面基类（旧版本的头像设置页继承它）。 */
public class BaseActivity extends FragmentActivity {
}
