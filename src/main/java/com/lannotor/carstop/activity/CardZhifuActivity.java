/*
 * Payment screen for a card order. initialize copies the order details from intent extras into
 * fields and registers this activity as the click listener for the two payment layouts.
 * BaseActivity.onClick forwards clicks to handleClick, which starts a WechatPayTask or an
 * AliPayTask. As the PayResultListener, a failure closes the screen with a toast, and a success
 * starts a PayConfirmTask against PAY_CONFIRM_URL.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.api.ApiUrls;
import com.lannotor.pay.PayResultListener;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

public class CardZhifuActivity extends BaseActivity implements PayResultListener{
	private RelativeLayout wechatPayLayout, aliPayLayout;	
	private ArrayList chargeTypes=null;
	private String chargeId;
	protected String payMethod;
	String money, smallId;
	String Month, monthNumber, licenseNumber;
	String parkName, sType, userName, companyName,telePhoneNum;
	SharedPreferences preferences;

	/**
	 * Returns the first non-loopback IPv4 address found by walking each interface in enumeration
	 * order. It returns null when none exists or a SocketException occurs.
	 */
	final String getLocalIpAddress() {
		try {
			for (final Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				final NetworkInterface intf = en.nextElement();
				for (final Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					final InetAddress inetAddress = enumIpAddr.nextElement();
					if (!(inetAddress.isLoopbackAddress())
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (final SocketException ex) {
			ex.printStackTrace();
		}

		return null;
	}

	@Override
	protected void initialize(SharedPreferences preferences,
			FragmentManager fragmentManager, Bundle savedInstanceState) {

		super.setContentView(R.layout.activity_card_zhifu);
		this.preferences = preferences;
		
		Intent intent = this.getIntent();
		smallId = intent.getStringExtra("smallId");
		money = intent.getStringExtra("money_sp");
		Month = intent.getStringExtra("Month");
		monthNumber = intent.getStringExtra("MonthNumber");
		// Returns null when the "chargeType" extra is absent.
		this.chargeTypes = intent.getStringArrayListExtra("chargeType");
		System.out.println("支付方式 月卡类型为："+this.chargeTypes);
		this.chargeId = intent.getStringExtra("chargeId");

		parkName = intent.getStringExtra("ParkName");
		sType = intent.getStringExtra("s_Type");
		userName = intent.getStringExtra("UserName");
		companyName = intent.getStringExtra("CompanyName");
		telePhoneNum = intent.getStringExtra("TelePhoneNum");
		licenseNumber = intent.getStringExtra("licenseNumber");
		
		this.aliPayLayout = (RelativeLayout) super.findViewById(R.id.ali_pay_btn);
		// Passing this works because BaseActivity implements OnClickListener; the click arrives in
		// handleClick.
		this.aliPayLayout.setOnClickListener(this);
		
		this.wechatPayLayout = (RelativeLayout) super.findViewById(R.id.wechat_pay_btn);
		this.wechatPayLayout.setOnClickListener(this);
		
	}
	
	@Override 
	protected void handleClick(View v) {

		// Clicks on any other view id are ignored.
		switch(v.getId()){
		case R.id.wechat_pay_btn:

				new WechatPayTask(CardZhifuActivity.this).execute(ApiUrls.WECHAT_PAY_URL);
			
			break;
		case R.id.ali_pay_btn:

			new AliPayTask(CardZhifuActivity.this).execute(ApiUrls.ALI_PAY_URL);
			break;
		}
	}

	@Override
	public void onPayFailed() {

		// The activity finishes before the toast is shown; the application context keeps the toast
		// valid after that.
		CardZhifuActivity.this.finish();

		// A duration of 0 is the value of Toast.LENGTH_SHORT.
		Toast.makeText(CardZhifuActivity.this.getApplicationContext(), "支付失败,请重新支付！", 
				0).show();
	
		
	}
	@Override
	public void onPaySucceeded() {

		new PayConfirmTask(CardZhifuActivity.this).execute(
				ApiUrls.PAY_CONFIRM_URL);
	}
	
}
