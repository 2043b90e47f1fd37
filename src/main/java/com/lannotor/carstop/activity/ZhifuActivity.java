/*
 * Lets the user pay a parking fee either from account balance or through WeChat. initialize reads
 * money, card number, park name and stop time from intent extras, and a click on either layout
 * posts a payment request to that method's endpoint. As a PayResultListener, success quietly posts
 * a status 1 report with orderId, parkName and stopTime, while failure finishes the activity and
 * shows a toast.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.api.ApiUrls;
import com.lannotor.carstop.http.HttpClient;
import com.lannotor.pay.PayResultListener;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class ZhifuActivity extends BaseActivity implements PayResultListener{
	
	private RelativeLayout wechatLayout, balanceLayout;
	private SharedPreferences preferences;
	
	private String money,cardNumber,parkName,stopTime;
	/**
	 * Read by onPaySucceeded for the pay-result report.
	 */
	protected String orderId;//订单号
	@Override
	protected void initialize(SharedPreferences preferences,android.support.v4.app.FragmentManager fragmentManager, Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_zhifu);
		this.preferences = preferences;
		
		balanceLayout = (RelativeLayout) findViewById(R.id.zhifu_balance_layout);
		balanceLayout.setOnClickListener(this);
		wechatLayout = (RelativeLayout) findViewById(R.id.zhifu_wechat_layout);
		wechatLayout.setOnClickListener(this);
		
		
		Intent i = getIntent();
		money = i.getStringExtra("money");
		cardNumber = i.getStringExtra("cardNumber");
		parkName = i.getStringExtra("parkName");
		stopTime = i.getStringExtra("stopTime");//停车时间
	}
	
	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.zhifu_balance_layout:
			requestBalancePay();
			break;
		case R.id.zhifu_wechat_layout:
			requestWechatPay();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 微信
	 */
	private void requestWechatPay(){
		String userId = preferences.getString("user_name", "");
		System.out.println("-----"+userId);
		
		// Uses the first non-loopback IPv4 address found across network interfaces, or null if
		// none is found.
		String ip = getLocalIpAddress();
		System.out.println(""+ip);
		
		Map<String ,String > params = new HashMap<String,String>();
		params.put("userId", userId);
		params.put("", ip);
		// Converts money to fen: "12.34" parses to 12.34, times 100 rounds to 1234, cast to double
		// gives "1234.0"; a null or non-numeric money extra throws here.
		params.put("money", ""+(double) Math.round(Double.parseDouble(money)*100));// 以分为单位
		params.put("cardNumber", cardNumber);
		String url = ApiUrls.WECHAT_PAY;
		HttpClient.post(url, params, new WechatPayResponseHandler(this), this, "");
	}
	
	/**
	 * 余额
	 */
	private void requestBalancePay(){
		Map<String ,String > params = new HashMap<String,String>();
		params.put("userId", preferences.getString("user_name", ""));
		// Unlike the WeChat request, money is sent exactly as received from the intent.
		params.put("money", money);
		params.put("cardNumber", cardNumber);

		String url = ApiUrls.BALANCE_PAY;
		HttpClient.post(url, params, new BalancePayResponseHandler(this), this, "");
		
	}
	
	@Override
	public void onPayFailed() {
		finish();
		// Uses the application context so the toast can still show after finish() has been called.
		Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
	}
	
	private String getLocalIpAddress()
	{
	    try {
	        // Interfaces and their addresses are scanned in enumeration order, and the method
	        // returns on the first match.
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
	                .hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf
	                    .getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress()
	                        && inetAddress instanceof Inet4Address) {
	                    return inetAddress.getHostAddress().toString();
	                }
	            }
	        }
	    } catch (SocketException ex) {
	        ex.printStackTrace();
	    }
	    // Reached when no address matches or when listing the interfaces throws SocketException.
	    return null;
	}
	
	@Override
	public void onPaySucceeded() {
		Map<String ,String > params = new HashMap<String,String>();
		params.put("status", "1");
		params.put("orderId", orderId);
		params.put("parkName", parkName);
		params.put("stopTime", stopTime);
		String url = ApiUrls.PAY_RESULT;
		// postQuietly sends the success report with status "1" and the stored order, park and
		// stop-time details.
		HttpClient.postQuietly(url, params, new PayResultResponseHandler(this));
	}
}
