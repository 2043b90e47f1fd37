/*
 * Issues a coupon as a QR code. The activity reads park, company and coupon lists from the
 * launching Intent, lets the user pick a coupon kind with radio buttons, and encrypts the chosen
 * coupon's fields into a URL that it hands to CouponsQrActivity. initialize must run first: it
 * stores the AES key and the preferences, then calls initViews, which reads the Intent, wires the
 * listeners and calls initSelection to pick a default kind. The select methods set couponType and
 * currentList, and openQrCode and registerConnectionReceiver branch on those values. openQrCode
 * needs startMillis, endMillis, bleTime, subType, typeRelationId and the matching free value to be
 * set before it is called.
 */
package com.lannotor.carstop.coupons;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.activity.normal.fragment.CouponAdapter;
import com.lannotor.carstop.activity.normal.fragment.CouponMoneyAdapter;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.net.HttpClient;
import com.lannotor.carstop.entity.CouponMoneyInfo;
import com.lannotor.carstop.entity.CouponTimeInfo;
import com.lannotor.carstop.utils.AesCipher;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠冲价二维码版本
 * 
 */
public class CouponsActivity extends BaseActivity {
    ArrayList timeList;
    String companyName;
    String parkId;
    String companyId;

    /**
     * When true, the money option stays enabled even if moneyList is empty, and initSelection
     * falls back to the money kind.
     */
    boolean freeAll;
    /** 可选择的券列表 **/
    ArrayList currentList;
    /** 最大限制列表 **/
    ArrayList maxLimitList;
    /**
     * Epoch milliseconds that openQrCode unboxes. A null value throws there, the catch swallows
     * it, and no QR screen opens.
     */
    Long startMillis;
    Long endMillis;
    /** 券的种类 **/
    String couponType;
    /**
     * Copied verbatim into the encrypted payload of every QR kind.
     */
    String subType;
    String typeRelationId;
    /**
     * Appended to the QR URL after startMillis, and sent on its own by submitBleTime as
     * livebletime.
     */
    String bleTime;
    ArrayList moneyList;
    private String qrUrl;
    String freeTimeValue;
    String freeMoneyValue;
    EditText couponInput;
    private ImageButton increaseButton;
    private ImageButton decreaseButton;
    private RadioButton timeRadio;
    private RadioButton freeTimeRadio;
    private RadioButton maxLimitRadio;
    Spinner couponSpinner;
    /**
     * Only selectMaxLimit sets this, and nothing in this class clears it.
     */
    Boolean maxLimitChosen = false;
    Dialog loadingDialog6;
    View contentView;
    ArrayList timeInfos = new ArrayList();
    ArrayList moneyInfos = new ArrayList();
    private String promptText;

    /**
     * initialize assigns this before it calls initViews, which calls edit() on it, so calling
     * initViews any earlier would dereference null.
     */
    protected SharedPreferences preferences = null;
    protected SharedPreferences.Editor preferencesEditor = null;
    /**
     * These static fields are shared by every instance. initialize refreshes aesKey each time, and
     * each openQrCode call overwrites encryptedParams.
     */
    private static String lastCouponType;
    private static String aesKey;
    private static String encryptedParams;
    String parkName;

    /**
     * 初始化界面
     */
    private void initViews() {
	// The list extras are read as string lists, and initSelection calls size() on them, so a
	// missing extra leads to a null list there.
	Intent intent = this.getIntent();
	parkId = intent.getStringExtra("parkId");
	companyId = intent.getStringExtra("companyId");
	freeAll = intent.getBooleanExtra("freeAll", false);
	companyName = intent.getStringExtra("companyName");
	parkName = intent.getStringExtra("parkName");
	timeList = intent.getStringArrayListExtra("timeList");
	moneyList = intent.getStringArrayListExtra("moneyList");
	maxLimitList = intent.getStringArrayListExtra("maxlimit");
	System.out.println("最大时长数据为：" + maxLimitList);
	preferencesEditor = preferences.edit();
	increaseButton = (ImageButton) findViewById(R.id.increaseTime);
	decreaseButton = (ImageButton) findViewById(R.id.decreaseTime);
	freeTimeRadio = (RadioButton) findViewById(R.id.byFreeTime);
	timeRadio = (RadioButton) findViewById(R.id.byTime);
	maxLimitRadio = (RadioButton) findViewById(R.id.byMaxLimit);
	freeTimeRadio.setOnClickListener(new OptionClickListener(this));
	timeRadio.setOnClickListener(new OptionClickListener(this));
	maxLimitRadio.setOnClickListener(new OptionClickListener(this));
	increaseButton.setOnClickListener(new OptionClickListener(this));
	decreaseButton.setOnClickListener(new OptionClickListener(this));
	// Runs last because it uses the radio buttons and image buttons found just above.
	initSelection();
    }

    /**
     * 打开二维码界面
     */
    final void openQrCode() {
	try {
	    System.out.println("");
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    // Both dates are formatted as yyyy-MM-dd HH:mm:ss in the device time zone and passed on as
	    // nowtime and outtime.
	    Date startDate = new Date(startMillis);
	    Date endDate = new Date(endMillis);
	    String nowTime = sdf.format(startDate);
	    String endTime = sdf.format(endDate);
	    // Builds the payload as comma-joined key=value pairs, e.g.
	    // parkId=7,companyId=3,freeTime=30,subType=a,typeRelationId=9, and encrypts it with
	    // aesKey. If initSelection chose no kind, couponType is null, equals throws, and the catch
	    // below swallows the exception.
	    if (couponType.equals("time")) {
		encryptedParams = AesCipher.encrypt(
			aesKey,
			"parkId=" + parkId + ","
				+ "companyId=" + companyId + ","
				+ "freeTime=" + freeTimeValue + "," + "subType="
				+ subType + "," + "typeRelationId="
				+ typeRelationId);
		promptText = freeTimeValue + "";
	    } else if (couponType.equals("money")) {
		encryptedParams = AesCipher.encrypt(
			aesKey,
			"parkId=" + parkId + ","
				+ "companyId=" + companyId + ","
				+ "freeMoney=" + freeMoneyValue + "," + "subType="
				+ subType + "," + "typeRelationId="
				+ typeRelationId);
		promptText = freeMoneyValue + "";
	    } else if (couponType.equals("all")) {
		encryptedParams = AesCipher.encrypt(
			aesKey,
			"parkId=" + parkId + ","
				+ "companyId=" + companyId + ","
				+ "freeAll=,subType=" + subType
				+ ",typeRelationId=" + typeRelationId);
		promptText = "";
	    } else {
		// 最大时长券不出二维码
		return;
	    }
	    // The URL is the encrypted text, then startMillis as decimal digits, then bleTime, all
	    // with no separator, followed by &type= and the kind.
	    qrUrl = "http://203.0.113.10/couponWeb.html?p=" + encryptedParams
		    + "" + startMillis + "" + bleTime + "&type=" + couponType;
	    System.out.println("" + qrUrl);
	    Intent intent = new Intent(CouponsActivity.this,
		    CouponsQrActivity.class);
	    // These extra keys match the ones CouponsQrActivity reads: qr_str, nowtime, outtime and
	    // prompt.
	    intent.putExtra("qr_str", qrUrl);
	    intent.putExtra("nowtime", nowTime);
	    intent.putExtra("outtime", endTime);
	    intent.putExtra("prompt", promptText);
	    startActivity(intent);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * 提交停车信息
     */
    final void submitBleTime() {
	// Sends only livebletime; BleTimeCallback receives the reply along with this activity.
	Map<String, String> params = new HashMap<String, String>();
	params.put("livebletime", bleTime);
	System.out.println(bleTime);
	HttpClient.request(ApiUrls.LIVE_BLE_TIME, params, new BleTimeCallback(this), this, "");
    }

    /**
     * 设置可显示的优惠券
     */
    private void initSelection() {
	// Disables each option whose list is empty, then picks a default in the order time, money,
	// freeAll (as money), max limit. E.g. with timeList empty and moneyList holding two entries,
	// the free-time radio is disabled and selectMoney runs. If nothing qualifies, couponType stays
	// null.
	Boolean max_b = false;
	Boolean money_b = false;
	if (maxLimitList.size() > 0 & maxLimitList != null) {
	    max_b = true;
	}
	if (timeList.isEmpty() & timeList.size() <= 0) {
	    freeTimeRadio.setBackgroundResource(2130837610);
	    freeTimeRadio.setEnabled(false);
	}
	if (moneyList.isEmpty() & moneyList.size() <= 0) {
	    money_b = true;
	}
	// timeRadio stands for the money kind, so it is disabled only when moneyList is empty and
	// freeAll is false.
	if (!freeAll & money_b) {
	    timeRadio.setBackgroundResource(2130837603);
	    timeRadio.setEnabled(false);
	}
	if (maxLimitList.size() <= 0) {
	    maxLimitRadio.setBackgroundResource(2130837600);
	    maxLimitRadio.setEnabled(false);
	}
	if (!timeList.isEmpty() & timeList.size() > 0) {
	    System.out.println("设置优惠时长");
	    selectTime();
	} else if (!moneyList.isEmpty() & moneyList.size() > 0) {
	    System.out.println("");
	    selectMoney();
	} else if (freeAll == true) {
	    System.out.println("");
	    selectMoney();
	} else if (max_b) {
	    System.out.println("设置最大时长");
	    selectMaxLimit();
	}
    }

    /**
     * 选择最大时长
     */
    final void selectMaxLimit() {
	// Disables the decrease button. lastCouponType is not updated here, so it keeps the previous
	// time or money kind.
	maxLimitRadio.setChecked(true);
	timeRadio.setChecked(false);
	freeTimeRadio.setChecked(false);
	decreaseButton.setEnabled(false);
	maxLimitChosen = true;
	currentList = maxLimitList;
	couponType = "maxlimit";
    }

    /**
     * 选择金额时间
     */
    final void selectMoney() {
	// In this class, timeRadio is the money option and freeTimeRadio is the time option.
	timeRadio.setChecked(true);
	freeTimeRadio.setChecked(false);
	maxLimitRadio.setChecked(false);
	decreaseButton.setEnabled(true);
	lastCouponType = "money";
	currentList = moneyList;
	couponType = "money";
    }

    /**
     * 选择优惠时长
     */
    final void selectTime() {
	freeTimeRadio.setChecked(true);
	timeRadio.setChecked(false);
	maxLimitRadio.setChecked(false);
	decreaseButton.setEnabled(true);
	lastCouponType = "time";
	currentList = timeList;
	couponType = "time";
    }

    @Override
    protected void initialize(SharedPreferences preferences, FragmentManager fragment,
	    Bundle savedInstanceState) {
	// The layout must be set before initViews so that findViewById resolves the views.
	setContentView(R.layout.activity_coupons);
	// "加密key"
	aesKey = ((SmallparkApplication) getApplication()).getAes_encry();
	this.preferences = preferences;
	initViews();
    }

    /**
     * 判断是否为正整数
     */
    public boolean isPositiveInteger(String str) {
	// The first digit must be 1-9 and any digits may follow, so "10" matches but "0", "01", "-5"
	// and "" do not. There is no length limit, so values beyond int range still match.
	Pattern pattern = Pattern.compile("^[1-9]{1}[0-9]*$");
	return pattern.matcher(str).matches();
    }

    /**
     * 加载优惠卷列表
     */
    public void registerConnectionReceiver() {
	// The value stored by selectTime picks the time branch; any other couponType loads the money
	// list instead.
	if (couponType == "time") {
	    System.out.println("时间优惠二维码：" + timeList);
	    timeInfos.clear();
	    try {
		// toString renders the list as "[a, b]", which parses only when each element is JSON
		// object text. timeInfos is cleared first. A parse error stops the loop but keeps the
		// entries already added. The keys map availDate to name, freeTime to amount, subType to
		// endTime and typeRelationId to remark.
		JSONArray jsonArray = new JSONArray(timeList.toString());
		for (int i = 0; i < jsonArray.length(); i++) {
		    JSONObject jsonObject = jsonArray.getJSONObject(i);
		    CouponTimeInfo info = new CouponTimeInfo();
		    info.name = jsonObject.getString("availDate");
		    info.amount = jsonObject.getDouble("freeTime");
		    info.endTime = jsonObject.getString("subType");
		    info.remark = jsonObject.getString("typeRelationId");
		    timeInfos.add(info);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	    // A new adapter replaces the old one on every call, and the listener receives this
	    // activity.
	    CouponAdapter myAdapter = new CouponAdapter(CouponsActivity.this,
		    timeInfos);
	    couponSpinner.setAdapter(myAdapter);
	    myAdapter.notifyDataSetChanged();
	    couponSpinner.setOnItemSelectedListener(new TimeSpinnerListener(this));
	} else {
	    System.out.println("" + moneyList);
	    moneyInfos.clear();
	    try {
		JSONArray jsonArray = new JSONArray(moneyList.toString());
		for (int i = 0; i < jsonArray.length(); i++) {
		    JSONObject jsonObject = jsonArray.getJSONObject(i);
		    CouponMoneyInfo info = new CouponMoneyInfo();
		    info.availDate = jsonObject.getString("availDate");
		    // getInt throws if money is missing or not numeric; the catch below keeps the entries
		    // parsed so far.
		    info.money = jsonObject.getInt("money");
		    info.subType = jsonObject.getString("subType");
		    info.typeRelationId = jsonObject.getString("typeRelationId");
		    moneyInfos.add(info);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	    CouponMoneyAdapter myAdapter = new CouponMoneyAdapter(
		    CouponsActivity.this, moneyInfos);
	    couponSpinner.setAdapter(myAdapter);
	    myAdapter.notifyDataSetChanged();
	    couponSpinner.setOnItemSelectedListener(new MoneySpinnerListener(this));
	}
    }

}
