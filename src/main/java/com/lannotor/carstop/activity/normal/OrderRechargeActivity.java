/*
 * Pays a recharge amount chosen on an earlier screen. The intent supplies the amount, the pay
 * method and a username, and the pay button leads to pay, which picks a route from the stored
 * method. The routes that send a request post the amount with the saved user_name to different
 * order endpoints, each with its own handler. Results come back through onActivityResult, which
 * shows a dialog, and onPaySucceeded, which reports the order status and closes the screen.
 * findViews must run before loadIntentData, which writes into the views.
 */
package com.lannotor.carstop.activity.normal;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.api.ApiUrls;
import com.lannotor.carstop.net.HttpClient;
import com.lannotor.pay.AlipayPayer;
import com.lannotor.pay.PayResultListener;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class OrderRechargeActivity extends BaseActivity implements
		PayResultListener {

	SharedPreferences preferences;
	private TextView usernameText;
	private TextView moneyText;
	private Button payButton;
	private TextView wayText;
	String payResultMessage;
	String orderId;
	String money;
	private String wayLogo;

	private void loadIntentData(Intent intent) {
		// Kept as the raw string; the alipay and unionpay routes send it as is, and payByDefault
		// appends to it.
		this.money = intent.getStringExtra("money");
		this.wayLogo = intent.getStringExtra("way_logo");
		// way_logo must be present, since equals is called on it directly.
		this.wayText
				.setText(wayLogo.equals("") ? ""
						: wayLogo.equals("alipay") ? ""
								: wayLogo.equals("unionpay") ? "" : "");
		// The username extra must have at least 11 characters; substring throws otherwise.
		this.usernameText.setText(intent.getStringExtra("smallpos_username")
				.substring(0, 11));
		this.moneyText.setText(this.money + "");
	}

	private void bindClickListeners() {
		payButton.setOnClickListener(new PayButtonClickListener(this));
	}

	private void findViews() {
		usernameText = (TextView) findViewById(R.id.username);
		moneyText = (TextView) findViewById(R.id.money);
		payButton = (Button) findViewById(R.id.submit_button);
		wayText = (TextView) findViewById(R.id.pay_way);
	}

	/**
	 * The route depends on the wayLogo field, not on way; the money parameter is used only by the
	 * cash route, while the alipay, unionpay and default routes send the string field.
	 */
	void pay(String way, double money) {
		if (wayLogo.equals("")) {
			payByDefault();
		} else if (wayLogo.equals("alipay")) {
			payByAlipay();
		} else if (wayLogo.equals("fastPay")) {
			// no request is sent for fastPay
		} else if (wayLogo.equals("cash")) {
			HashMap data = new HashMap();

			Map params = new HashMap();

			// This route alone falls back to a non-empty default when user_name is not saved.
			params.put("userId", preferences.getString("user_name", "10086"));

			params.put("money", "" + money);
			HttpClient.requestWithProgress(ApiUrls.CASH_PAY, params, new CashPayResponseHandler(this),
					this, "");
		} else if (wayLogo.equals("unionpay")) {
			payByUnionpay();
		}
	}

	private void payByUnionpay() {
		Map params = new HashMap();
		params.put("userId", preferences.getString("user_name", ""));
		params.put("money", money);
		HttpClient.requestWithProgress(ApiUrls.UNIONPAY_ORDER, params,
				new UnionpayResponseHandler(this), this,
				"");
	}

	private void payByAlipay() {
		AlipayPayer payer = new AlipayPayer(this);
		Map params = new HashMap();
		params.put("userId", preferences.getString("user_name", ""));
		params.put("money", money);
		HttpClient.requestWithProgress(ApiUrls.ALIPAY_ORDER, params,
						new AlipayResponseHandler(this, payer), this, "");
	}

	// 获取本地ip地址
	private String getLocalIpAddress() {
		// Returns the first non-loopback IPv4 address across all interfaces, or null when there is
		// none or enumeration fails.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private void payByDefault() {
		String userName = preferences.getString("user_name", "");
		System.out.println("-----" + userName);
		String ipAddress = getLocalIpAddress();
		System.out.println("" + ipAddress);

		Map params = new HashMap();

		params.put("userId", userName);
		params.put("", ipAddress);
		// Two zeros are appended as text: "15" becomes "1500", but "15.5" would become "15.500".
		params.put("money", this.money + "00");
		HttpClient.requestWithProgress(ApiUrls.DEFAULT_PAY_ORDER, params,
						new DefaultPayResponseHandler(this), this, "");
	}

	@Override
	protected void initialize(SharedPreferences sp, android.support.v4.app.FragmentManager fm,
			Bundle savedInstanceState) {
		this.preferences = sp;
		setContentView(R.layout.activity_order_many_recharge);
		this.findViews();
		this.loadIntentData(this.getIntent());
		this.bindClickListeners();
	}

	@Override
	public void onPayFailed() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (intent != null) {
			Bundle extras = intent.getExtras();
			// pay_result must be present, since equalsIgnoreCase is called on it directly.
			String result = extras.getString("pay_result");
			// Values other than success, fail and cancel keep the previous message, which is null
			// the first time.
			if (result.equalsIgnoreCase("success")) {
				payResultMessage = "";

			} else if (result.equalsIgnoreCase("fail")) {
				payResultMessage = "";

			} else if (result.equalsIgnoreCase("cancel")) {
				payResultMessage = "用户取消了支付";

			}
			// A dialog is shown for every non-null result intent, whatever the request or result
			// code.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("");
			builder.setMessage(payResultMessage);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("", new PayDialogCancelListener(this));
			builder.create().show();

		}
	}

	@Override
	public void onPaySucceeded() {
		Map data = new HashMap();
		data.put("status", "1");
		data.put("orderId", orderId);
		// Sent without a progress dialog, and finish runs right away without waiting for the
		// response.
		HttpClient.request(ApiUrls.ORDER_STATUS,
				data, new CancelOrderResponseHandler(this));
		finish();
	}
}
