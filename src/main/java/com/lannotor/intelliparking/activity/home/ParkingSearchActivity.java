/*
 * Parking search screen that hides the base activity's header and instead uses its own back
 * control from parkingsearch_layout. Tapping that control finishes the activity.
 */
package com.lannotor.intelliparking.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

public class ParkingSearchActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_parkingsearch_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parkingsearch_layout);
        // The base header is hidden, and the back control comes from parkingsearch_layout instead.
        setHeadVisibility(View.GONE);

        /*自定义标题栏*/
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color)
                .fitsSystemWindows(true)
                .init();

        // 相关控件的实例化
        tv_parkingsearch_back = (TextView) findViewById(R.id.parkingsearch_back);
        tv_parkingsearch_back.setOnClickListener(this); // 返回操作
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back control is registered with this listener, so it is the only id
            // handled.
            case R.id.parkingsearch_back:
                finish();
        }
    }
}
