/*
 * Shows the account security screen, with an immersive status bar and a row that opens
 * ChangePasswordActivity in security mode. Passing true to start makes the next screen send a code
 * request only when the entered phone matches the saved telephone.
 */
package com.lannotor.intelliparking.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.utils.Utils;

/**
 * 账号安全
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout account_security_change_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_account_security);
        // ImmersionBar colours the status bar and fitsSystemWindows keeps the content below it. It
        // runs after setContentView so the layout already exists.
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle(getString(R.string.mine_account_safe));

        account_security_change_password = (RelativeLayout) findViewById(R.id.account_security_change_password);
        account_security_change_password.setOnClickListener(this);

        String userId = Utils.getUserId(AccountSecurityActivity.this);
        if ("".equals(userId)) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_security_change_password:
                // true turns on the security check: the code request is refused unless the phone
                // field equals the saved telephone.
                ChangePasswordActivity.start(this, true);
                break;

        }

    }
}
