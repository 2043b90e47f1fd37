/*
 * Shows the about screen: the version label is filled from the package manager, and two rows open
 * the phone dialer or a web page. onCreate must find both rows before setListener registers this
 * activity as their click handler. onClick then routes by view id to goCall or goSite, and each
 * hands an implicit intent to the system.
 */
package com.lannotor.intelliparking.activity.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private TextView versionTv;
    private LinearLayout mLayoutPhone;
    private LinearLayout mLayoutURL;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about_us);
        setTitle(getString(R.string.setting_about_us));
        // The left button shows only the back drawable, so its text is cleared; the right button
        // is hidden because this screen has no action for it.
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);

        versionTv = (TextView) findViewById(R.id.versionName);
        // getVersion does not throw, because its catch falls back to the bare app name.
        versionTv.setText(getVersion());
        mLayoutPhone = (LinearLayout) findViewById(R.id.ll_mine_phone_wash);
        mLayoutURL = (LinearLayout) findViewById(R.id.ll_mine_url);
        setListener();
    }

    private void setListener() {
        mLayoutPhone.setOnClickListener(this);
        mLayoutURL.setOnClickListener(this);
    }

    /**
     * 返回当前程序版本名
     */
    public String getVersion() {
        // On success the result is the app name, a space, "v" and versionName, so versionName 2.1
        // gives "<app name> v2.1". If the lookup throws, only the app name is returned.
        String version = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            version = pi.versionName;
            version = getString(R.string.app_name) + " v" + version;
        } catch (Exception e) {
            e.printStackTrace();
            version = getString(R.string.app_name);
        }
        return version;
    }

    /**
     * 拨打电话
     *
     * @param phoneNumber 电话号码
     */
    private void goCall(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in, and the user still places the
        // call, so no call permission is needed.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        startActivity(dialIntent);
    }

    /**
     * 访问站点
     *
     * @param url 站点地址
     */
    private void goSite(String url) {

        Intent intent = new Intent();
        // This string is the value of Intent.ACTION_VIEW, so the system picks an app that can show
        // the parsed URL. startActivity throws ActivityNotFoundException if no app can.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Ids that match neither row fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.ll_mine_phone_wash:
                goCall("4001234567");
                break;
            case R.id.ll_mine_url:
                goSite("http://www.company.example/wap/index.html");
                break;
            default:
                break;
        }
    }
}
