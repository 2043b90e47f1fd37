/*
 * Runs only BaseActivity's onCreate and sets no layout, title or listeners of its own.
 */
package com.lannotor.intelliparking.activity.mine;

import android.os.Bundle;

import com.lannotor.intelliparking.activity.BaseActivity;

/**
 * 停车余额充值界面
 */
public class BalanceRechangeActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
