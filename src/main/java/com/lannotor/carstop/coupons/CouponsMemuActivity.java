/*
 * Issues coupons from a menu instead of a QR code. The activity reads park, company, a coupon kind
 * and that kind's entry list from the Intent, fills a spinner with those entries, and collects a
 * number through an on-screen key grid. initialize sets the layout and calls initViews, which
 * binds the views, fills the spinner through registerConnectionReceiver, and attaches
 * KeyboardClickListener to the display, the input box and the confirm view. onNumberEntered stores
 * the typed value and hides the grid. submitCoupon posts the coupon fields with SubmitCallback, so
 * typeRelationId, subType, carNumber and the free values must be set before it runs.
 */
package com.lannotor.carstop.coupons;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.activity.normal.fragment.CouponAdapter;
import com.lannotor.carstop.activity.normal.fragment.CouponMaxAdapter;
import com.lannotor.carstop.activity.normal.fragment.CouponMoneyAdapter;
import com.lannotor.carstop.activity.normal.fragment.QueryKeyBoardAdapter;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.net.HttpClient;
import com.lannotor.carstop.entity.CouponMaxInfo;
import com.lannotor.carstop.entity.CouponMoneyInfo;
import com.lannotor.carstop.entity.CouponTimeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠冲价菜单版本
 * 
 */
public class CouponsMemuActivity extends BaseActivity {
    private String[] keyboardKeys = { "", "", "", "", "", "", "", "", "",
	    "", "", "", "", "", "", "", "", "", "",
	    "", "", "", "", "", "", "", "", "", "",
	    "", "", "", "", "" };
    EditText inputBox;
    String inputValue;
    private String parkId;
    private String parkName;
    private String companyId;
    private String companyName;
    private QueryKeyBoardAdapter keyboardAdapter;
    private Spinner couponSpinner;
    /**
     * Starts true, and onNumberEntered resets it to true.
     */
    Boolean inputReady = true;
    LinearLayout keyboardPanel;
    String couponType;
    /**
     * These lists are never cleared: each registerConnectionReceiver call appends to them.
     */
    ArrayList timeInfos = new ArrayList();
    ArrayList moneyInfos = new ArrayList();
    ArrayList maxInfos = new ArrayList();
    private TextView displayView;
    InputMethodManager inputMethodManager3;
    String typeRelationId;
    String subType;
    String maxFreeTime;
    String freeTime;
    String carNumber;
    String freeMoney;
    private TextView confirmView;
    private TextView hintView;
    private TextView companyNameView;
    private TextView parkNameView;
    private GridView keyboardGrid;
    private LinearLayout timePanel;
    private LinearLayout moneyPanel;
    /**
     * Holds the entries for whichever kind couponType names; all three branches parse it.
     */
    private ArrayList typeList;
    private ArrayList maxLimitList;

    /**
     * 初始化界面元素
     */
    private void initViews() {
	Intent intent = this.getIntent();
	parkId = intent.getStringExtra("parkId");
	parkName = intent.getStringExtra("parkName");
	companyId = intent.getStringExtra("companyId");
	companyName = intent.getStringExtra("companyName");
	maxLimitList = intent.getStringArrayListExtra("maxlimit");
	// registerConnectionReceiver calls equals on this value, so a missing "type" extra throws
	// there.
	couponType = intent.getStringExtra("type");
	typeList = intent.getStringArrayListExtra("typeList");
	inputMethodManager3 = (InputMethodManager) getSystemService(CouponsMemuActivity.INPUT_METHOD_SERVICE);
	companyNameView = (TextView) findViewById(R.id.companyName);
	parkNameView = (TextView) findViewById(R.id.parkName);
	inputBox = (EditText) findViewById(R.id.km);
	couponSpinner = (Spinner) findViewById(R.id.spinner1);
	confirmView = (TextView) findViewById(R.id.confirm_button);
	displayView = (TextView) findViewById(R.id.carNumber);
	keyboardGrid = (GridView) findViewById(R.id.keyboard);
	keyboardPanel = (LinearLayout) findViewById(R.id.keyboardPanel);
	timePanel = (LinearLayout) findViewById(R.id.timePanel);
	moneyPanel = (LinearLayout) findViewById(R.id.moneyPanel);
	hintView = (TextView) findViewById(R.id.userHint);
	companyNameView.setText(companyName);
	parkNameView.setText(parkName);
	// Must come after couponSpinner is found above, because it sets the spinner's adapter.
	registerConnectionReceiver();
	keyboardAdapter = new QueryKeyBoardAdapter(this, keyboardKeys, 2);
	keyboardGrid.setAdapter(keyboardAdapter);
	displayView.setOnClickListener(new KeyboardClickListener(this));
	inputBox.setOnClickListener(new KeyboardClickListener(this));
	confirmView.setOnClickListener(new KeyboardClickListener(this));
    }

    /**
     * 显示输入的内容并隐藏键盘
     */
    public void onNumberEntered(String number) {
	// Shows the number, stores it in inputValue, and hides the panel. INVISIBLE keeps the panel's
	// layout space, unlike GONE.
	displayView.setText(number);
	inputValue = number;
	keyboardPanel.setVisibility(View.INVISIBLE);
	inputReady = true;
    }

    /**
     * 提交停车信息
     */
    final void submitCoupon() {
	// All nine fields go in as strings; any field not yet set goes in as a null value.
	Map<String, String> params = new HashMap<String, String>();
	params.put("typeRelationId", typeRelationId);
	params.put("parkId", parkId);
	params.put("carNumber", carNumber);
	params.put("companyId", companyId);
	params.put("maxfreeTime", maxFreeTime);
	params.put("subType", subType);
	params.put("type", couponType);
	params.put("freeMoney", freeMoney);
	params.put("freeTime", freeTime);
	System.out.println("传递给服务器的数据为："+typeRelationId+parkId+carNumber+companyId+maxFreeTime+subType+couponType+freeMoney+freeTime);
	HttpClient.request(ApiUrls.SUBMIT_COUPON, params, new SubmitCallback(this), this, "");
    }

    @Override
    protected void initialize(SharedPreferences preferences, FragmentManager fragment,
	    Bundle savedInstanceState) {
	setContentView(R.layout.coupon_memu);
	initViews();
    }

    /**
     * 加载优惠卷列表
     */
    public void registerConnectionReceiver() {
	// Handles three kinds. Any other couponType leaves the spinner without an adapter or a
	// listener.
	if (couponType.equals("time")) {
	    System.out.println("时间优惠数据为："+typeList.toString());
	    try {
		JSONArray jsonArray = new JSONArray(typeList.toString());
		for (int i = 0; i < jsonArray.length(); i++) {
		    JSONObject jsonObject = jsonArray.getJSONObject(i);
		    CouponTimeInfo info = new CouponTimeInfo();
		    // Uses the same key mapping as CouponsActivity: availDate to name, freeTime to amount,
		    // subType to endTime, typeRelationId to remark.
		    info.name = jsonObject.getString("availDate");
		    info.amount = jsonObject.getDouble("freeTime");
		    info.endTime = jsonObject.getString("subType");
		    info.remark = jsonObject.getString("typeRelationId");
		    timeInfos.add(info);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	    CouponAdapter myAdapter = new CouponAdapter(
		    CouponsMemuActivity.this, timeInfos);
	    couponSpinner.setAdapter(myAdapter);
	    myAdapter.notifyDataSetChanged();
	    couponSpinner.setOnItemSelectedListener(new TimeItemSelectListener(this));
	} else if (couponType.equals("money")) {
	    System.out.println("金额优惠数据为："+typeList.toString());
	    try {
		JSONArray jsonArray = new JSONArray(typeList.toString());
		for (int i = 0; i < jsonArray.length(); i++) {
		    JSONObject jsonObject = jsonArray.getJSONObject(i);
		    CouponMoneyInfo info = new CouponMoneyInfo();
		    info.availDate = jsonObject.getString("availDate");
		    // getInt throws if money is missing or not numeric, which ends the loop with the
		    // earlier entries kept.
		    info.money = jsonObject.getInt("money");
		    info.subType = jsonObject.getString("subType");
		    info.typeRelationId = jsonObject.getString("typeRelationId");
		    moneyInfos.add(info);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	    CouponMoneyAdapter myAdapter = new CouponMoneyAdapter(
		    CouponsMemuActivity.this, moneyInfos);
	    couponSpinner.setAdapter(myAdapter);
	    myAdapter.notifyDataSetChanged();
	    couponSpinner.setOnItemSelectedListener(new MoneyItemSelectListener(this));
	} else if (couponType.equals("maxlimit")) {
	    System.out.println("最大时长数据为："+typeList.toString());
	    try {
		JSONArray jsonArray = new JSONArray(typeList.toString());
		for (int i = 0; i < jsonArray.length(); i++) {
		    JSONObject jsonObject = jsonArray.getJSONObject(i);
		    CouponMaxInfo info = new CouponMaxInfo();
		    info.availDate = jsonObject.getString("availDate");
		    info.freeTime = jsonObject.getInt("freeTime");
		    info.maxFreeTime = jsonObject.getInt("maxfreeTime");
		    info.money = jsonObject.getInt("money");
		    info.subType = jsonObject.getString("subType");
		    info.typeRelationId = jsonObject.getString("typeRelationId");
		    maxInfos.add(info);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	    CouponMaxAdapter myAdapter = new CouponMaxAdapter(
		    CouponsMemuActivity.this, maxInfos);
	    couponSpinner.setAdapter(myAdapter);
	    myAdapter.notifyDataSetChanged();
	    couponSpinner
		    .setOnItemSelectedListener(new MaxLimitItemSelectListener(this));
	}
    }

}
