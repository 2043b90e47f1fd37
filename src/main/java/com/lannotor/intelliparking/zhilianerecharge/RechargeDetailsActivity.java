/*
 * Shows the details of one charging bill built entirely from Intent extras; nothing is fetched
 * here. onCreate copies each extra into a field. initUI then binds the views and formats those
 * fields: money and energy to two decimals, times through getDateToString, and the status code
 * through a fixed mapping to string resources. Callers must fill the fee, interval and energy
 * extras with numeric strings, because parsing throws when any of them is missing or not a number.
 */
package com.lannotor.intelliparking.zhilianerecharge;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 充电详情
 */

public class RechargeDetailsActivity extends BaseActivity {
    private String billId;
    /**
     * Epoch milliseconds, 1 when the extra is missing; the same holds for EndTime.
     */
    private Long StartTime;
    private Long EndTime;
    private String SiteName;
    private String Address;
    private String FeePower;
    private String FeeService;
    private String FeeDelay;
    private String FeeTotal;
    private String ChargeInterval;
    private String PowerCharged;
    /**
     * Status code from the extra, 6 when absent, which falls into the default finished label in
     * initUI.
     */
    private int chargeStatus;
    /**
     * Gives at least one integer digit and exactly two decimals, so "3.456" shows as "3.46" and
     * "5" shows as "5.00".
     */
    private DecimalFormat mDf = new DecimalFormat("######0.00");

    /**
     * These are the public extra keys. The launching screen must store the two times as long, the
     * status as int and every other value as a String, because onCreate reads each key with the
     * matching typed getter.
     */
    public static final String CHARGE_BILLID = "charge_bill_id";//充电订单ID
    public static final String getStartTime = "getStartTime";//充电单开始时间
    public static final String getEndTime = "getEndTime";//充电单结束时间
    public static final String getSiteName = "getSiteName";//充电站点名称
    public static final String getAddress = "getAddress";//充电站点地址
    public static final String getPowerStatus = "getPowerStatus";//充电单至联充电状态
    public static final String getFeePower = "getFeePower";//电费（元）
    public static final String getFeeService = "getFeeService";//服务费（元）
    public static final String getFeeDelay = "getFeeDelay";//滞留费（元）
    public static final String getFeeTotal = "getFeeTotal";//合计（元）
    public static final String getChargeInterval = "getChargeInterval";//充电时长（分钟）
    public static final String getPowerCharged = "getPowerCharged";//实际充电电量（千瓦时）

    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_code;
    private TextView tv_start_time;
    private TextView tv_money;
    private TextView tv_server_money;
    private TextView tv_delay_money;
    private TextView tv_total_money;
    private TextView tv_start_timer;
    private TextView tv_over_time;
    private TextView tv_user_time;
    private TextView tv_blance;
    private TextView tv_charge_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_details);
        ImmersionBar.with(this).statusBarColor(R.color.status_color2).fitsSystemWindows(true).init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle(getString(R.string.recharge_detail));
        layout_head = (RelativeLayout) findViewById(R.id.layout_head);
        layout_head.setBackgroundColor(getResources().getColor(R.color.status_color2));
        // If a key holds a value of another type, the typed getter returns null or the given
        // default instead of that value.
        billId = getIntent().getStringExtra(CHARGE_BILLID);
        StartTime = getIntent().getLongExtra(getStartTime, 1);
        EndTime = getIntent().getLongExtra(getEndTime, 1);
        SiteName = getIntent().getStringExtra(getSiteName);
        Address = getIntent().getStringExtra(getAddress);
        FeePower = getIntent().getStringExtra(getFeePower);
        FeeService = getIntent().getStringExtra(getFeeService);
        FeeDelay = getIntent().getStringExtra(getFeeDelay);
        FeeTotal = getIntent().getStringExtra(getFeeTotal);
        ChargeInterval = getIntent().getStringExtra(getChargeInterval);
        PowerCharged = getIntent().getStringExtra(getPowerCharged);
        chargeStatus = getIntent().getIntExtra(getPowerStatus, 6);

        initUI();
    }

    private void initUI() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_server_money = (TextView) findViewById(R.id.tv_server_money);
        tv_delay_money = (TextView) findViewById(R.id.tv_delay_money);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_start_timer = (TextView) findViewById(R.id.tv_start_timer);
        tv_over_time = (TextView) findViewById(R.id.tv_over_time);
        tv_user_time = (TextView) findViewById(R.id.tv_user_time);
        tv_blance = (TextView) findViewById(R.id.tv_blance);
        tv_charge_status = (TextView) findViewById(R.id.tv_charge_status);

        // Concatenation turns a missing bill id into the text "null" rather than throwing.
        tv_code.setText(billId + "");
        tv_name.setText(SiteName);
        tv_address.setText(Address);
        tv_start_time.setText(getDateToString(StartTime));
        // Double.valueOf throws NullPointerException for a missing fee string and
        // NumberFormatException for a non-numeric one. Both apply to all four fee fields here and
        // to PowerCharged below.
        tv_money.setText(mDf.format(Double.valueOf(FeePower)) + getString(R.string.charging_record_yuan));
        tv_server_money.setText(mDf.format(Double.valueOf(FeeService)) + getString(R.string.charging_record_yuan));
        tv_delay_money.setText(mDf.format(Double.valueOf(FeeDelay)) + getString(R.string.charging_record_yuan));
        tv_total_money.setText("￥ " + mDf.format(Double.valueOf(FeeTotal)));
        // The start time appears twice, once in the header and once in the time section, and both
        // use getDateToString.
        tv_start_timer.setText(getDateToString(StartTime));
        tv_over_time.setText(getDateToString(EndTime));
        Log.e("ChargeRecordActivity1", ChargeInterval + "");
        Log.e("ChargeRecordActivity2", PowerCharged + "");
        // The int cast truncates toward zero, so an interval of "12.9" minutes shows as 12. A
        // missing interval makes parseDouble throw.
        tv_user_time.setText((int) Double.parseDouble(ChargeInterval) + getString(R.string.recharge_detail_minute));
        tv_blance.setText(mDf.format(Double.valueOf(PowerCharged)) + getString(R.string.recharge_detail_degree));
        // Only codes 0, 1 and 4 get their own labels. Every other code, including the default 6,
        // shows the plain finished label.
        if (chargeStatus == 0) {
            tv_charge_status.setText(getString(R.string.recharge_detail_have_create));
        } else if (chargeStatus == 1) {
            tv_charge_status.setText(getString(R.string.recharge_detail_have_cancel));
        } else if (chargeStatus == 4) {
            tv_charge_status.setText(getString(R.string.recharge_detail_have_finish_put_gun));
        } else {
            tv_charge_status.setText(getString(R.string.recharge_detail_have_finish));
        }
    }

    /**
     * Formats epoch milliseconds in the device's default time zone, with two spaces between the
     * date and the time. Each call builds its own SimpleDateFormat, so no formatter is shared
     * between calls.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        return sf.format(d);
    }
}
