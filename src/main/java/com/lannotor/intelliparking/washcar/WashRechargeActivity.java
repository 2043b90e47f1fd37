/*
 * Shows a car-wash member's balances and lets the user top up by picking a preset amount or typing
 * one, then paying through Alipay. onResume and onNewIntent call getMoney, which fetches the
 * recharge and bonus balances and shows them in yuan. Tapping a grid package and editing the text
 * field both drive the shared money field, which the pay button reads; zero means nothing is
 * chosen yet and makes the pay button parse the typed text. The pay button requires the agreement
 * box; when the Alipay box is checked it posts memId and the amount times 100 to the server and
 * hands the returned order string to AliPayUtil2, whose outcome comes back through onSussess and
 * onError.
 */
package com.lannotor.intelliparking.washcar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.came.viewbguilib.ButtonBgUi;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.PricePackageAdapter;
import com.lannotor.intelliparking.activity.enity.PicMessageEnity;
import com.lannotor.intelliparking.activity.home.MoneyGreementActivity;
import com.lannotor.intelliparking.activity.mine.MyPromoCodeActivity;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.widget.NoScrollGridView;
import com.lannotor.intelliparking.wxapi.WXPayEntryActivity;
import com.lannotor.pay.AliPayUtil2;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the payment rows, the pay button, the agreement link and the
 * title-bar right button, as the item listener for the package grid, and as the Alipay outcome
 * listener.
 */
public class WashRechargeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,AliPayUtil2.AliPayInfauce{
	/**
	 * The three payment boxes are kept mutually exclusive by their own listeners and by the row
	 * clicks in onClick; the agreement box gates payment.
	 */
	private CheckBox radio_zfb,radio_yinlian,radio_weixin,money_agreement_cb;
	private RelativeLayout zfb_ray,yl_ray,weixin_ray;
	private NoScrollGridView noscrollgridview;
	private EditText recharge_et;
	private TextView recgarge_money_tv,last_money_tv,money_agreement_tv;
	/**
	 * Package amounts in yuan; a grid position indexes this list directly, so its order must match
	 * what mAdapter was given.
	 */
	private List<Integer> thedata;
	private ArrayList<PicMessageEnity> picMessageEnities;
	private PricePackageAdapter mAdapter;
	private ButtonBgUi pay_bt;
	protected Dialog dialog;
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context.
	 */
	public  static void start(Context context){
		Intent intent = new Intent();
		intent.setClass(context, WashRechargeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	private Resources mResources;
	
	
	/**
	 * Amount to charge in whole yuan. 0 means no package is picked and the typed text has not been
	 * parsed yet; onItemClick and pay_bt set it, and every text edit or tap on the field resets
	 * it.
	 */
	private long money=0;
	private DecimalFormat df  = 	new DecimalFormat("######0.00");//格式化小数 
	/**
	 * Balances from getMoney in hundredths of a yuan; they keep their last values when a response
	 * omits an entry.
	 */
	private int rechargeMoney = 0;
	private int lastMoney = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wash_recharge_layout);

		mResources = this.getResources();
		
		// initView must run first because it creates mAdapter, which initGridViewData fills.
		initView();
		initGridViewData();
		btn_left.setText("");
		btn_left.setBackgroundResource(R.drawable.nav_btn_back);
		btn_right.setVisibility(View.GONE);
		btn_right.setOnClickListener(this);
		
		recgarge_money_tv=(TextView)findViewById(R.id.recgarge_money_tv);
		last_money_tv=(TextView)findViewById(R.id.last_money_tv);
		money_agreement_tv=(TextView) findViewById(R.id.money_agreement_tv);
		money_agreement_tv.setOnClickListener(this);
		
		// Created before onResume runs, so getMoney's callbacks always find a dialog to dismiss.
		dialog  = DialogTools.createLoaDialog(WashRechargeActivity.this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads the balances when an existing instance is brought back by a new intent.
		getMoney();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Refreshes the balances each time the screen comes to the front, for example after
        // returning from the agreement or promo-code screens.
        getMoney();
	}

	private void initView() {
		money_agreement_cb=(CheckBox)findViewById(R.id.money_agreement_cb);
		money_agreement_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (money_agreement_cb.isChecked()) {
					money_agreement_cb.setChecked(true);
				}
			}
		});
		recharge_et = (EditText) findViewById(R.id.recharge_et);
		recharge_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which zeroes money; selection -1
				// removes the grid highlight so the typed amount is what gets charged.
				recharge_et.getText().clear();
				recharge_et.setCursorVisible(true);
				mAdapter.setSeclection(-1);
				mAdapter.notifyDataSetChanged();
				money = 0;
			}
		});
		recharge_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit clears the chosen amount; onItemClick sets it again after setText.
				money = 0;
			}
		});
		// UI_TITLE
		tv_title.setText(mResources
				.getString(R.string.recharge_balance_recharge));
		radio_zfb = (CheckBox) getViewById(R.id.radio_zfb);
		// Checking this box unchecks the other two. Those calls only set false, so the other
		// listeners see an unchecked box and do nothing, which keeps the listeners from looping.
		// Unchecking is allowed and leaves no method selected.
		radio_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (radio_zfb.isChecked()) {
					radio_zfb.setChecked(true);
					radio_weixin.setChecked(false);
					radio_yinlian.setChecked(false);
				}
			}
		});
		radio_yinlian = (CheckBox) getViewById(R.id.radio_yinlian);
		// Same exclusion rule as radio_zfb, applied from this box.
		radio_yinlian
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (radio_yinlian.isChecked()) {
							radio_zfb.setChecked(false);
							radio_weixin.setChecked(false);
							radio_yinlian.setChecked(true);
						}
					}
				});
		radio_weixin = (CheckBox) getViewById(R.id.radio_weixin);
		// Same exclusion rule as radio_zfb, applied from this box.
		radio_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (radio_weixin.isChecked()) {
					radio_zfb.setChecked(false);
					radio_weixin.setChecked(true);
					radio_yinlian.setChecked(false);
				}
			}
		});

		zfb_ray = (RelativeLayout) findViewById(R.id.zfb_ray);
		zfb_ray.setOnClickListener(this);
		weixin_ray = (RelativeLayout) findViewById(R.id.weixin_ray);
		weixin_ray.setOnClickListener(this);
		yl_ray = (RelativeLayout) findViewById(R.id.yl_ray);
		yl_ray.setOnClickListener(this);

		// 价格GridView
		noscrollgridview = (NoScrollGridView) getViewById(R.id.noscrollgridview);
		noscrollgridview.setOnItemClickListener(this);
		
		pay_bt = (ButtonBgUi) getViewById(R.id.pay_bt);
		pay_bt.setOnClickListener(this);
		
		// GridView价格的Adapter
		mAdapter = new PricePackageAdapter(this);
		noscrollgridview.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Tapping a row toggles its box: a checked box is cleared, and an unchecked one is checked
		// while the other two are cleared, so at most one method stays selected.
		case R.id.weixin_ray:
			if (radio_weixin.isChecked()) {
				radio_weixin.setChecked(false);
			} else {
				radio_weixin.setChecked(true);
				radio_zfb.setChecked(false);
				radio_yinlian.setChecked(false);
			}
			break;
		case R.id.zfb_ray:
			if (radio_zfb.isChecked()) {
				radio_zfb.setChecked(false);
			} else {
				radio_zfb.setChecked(true);
				radio_weixin.setChecked(false);
				radio_yinlian.setChecked(false);
			}
			break;
		case R.id.yl_ray:
			if (radio_yinlian.isChecked()) {
				radio_yinlian.setChecked(false);
			} else {
				radio_yinlian.setChecked(true);
				radio_zfb.setChecked(false);
				radio_weixin.setChecked(false);
			}
			break;
		case R.id.btn_right:
			Intent private_info_promo_code_intent = new Intent(this,
					MyPromoCodeActivity.class);// MyPromoCodeActivity
			startActivity(private_info_promo_code_intent);
			break;
		case R.id.pay_bt:
			// Hides the cursor left behind by tapping the field.
			recharge_et.setCursorVisible(false);
			if (money_agreement_cb.isChecked()) {
				if(money == 0){//未选择套餐时读取输入的金额
					String  S = recharge_et.getText().toString().trim();
					if ("".equals(S)){
						Toast.makeText(getApplicationContext(),
								mResources.getString(R.string.recharge_please_input_money), Toast.LENGTH_LONG).show();
						return;
					}
					try {
						// Text such as "abc", or a number beyond the long range, throws and shows
						// the input prompt; "0" parses but is rejected just below.
						money=Long.parseLong(recharge_et.getText().toString().trim());
					} catch (NumberFormatException e) {
						Toast.makeText(getApplicationContext(),
								mResources.getString(R.string.recharge_please_input_money), Toast.LENGTH_LONG).show();
						return;
					}

					if(money==0){
						Toast.makeText(getApplicationContext(),
								mResources.getString(R.string.recharge_can_not_be_less_than_one_yuan), Toast.LENGTH_LONG).show();
						// break leaves the switch just as return would, so nothing is sent and
						// money stays 0 for the next attempt.
						break;
					}

				}

				// The toast at the end of this chain appears only when none of the three boxes is
				// checked.
				if(radio_weixin.isChecked()){
					// 微信支付在此不做处理
				}else if(radio_zfb.isChecked()){
                    AliPayUtil2 alipay = new AliPayUtil2(WashRechargeActivity.this);
                    // The loading dialog stays up until the request answers or fails.
                    dialog.show();
                    HashMap<String,String> params = new HashMap<>();
                    params.put("memId", SmallWashActivity.washUsreId);
                    // The server takes the amount in hundredths of a yuan: picking the 50 package
                    // sends "5000".
                    params.put("money",money*100+"");
                    RequestBody body = RetrofitUtils.getRequestBody(params);
                    Call<BaseItem<BaseRechangeItem>> call =
                            RetrofitManage.getStandardInterface().zfbRechange(body);
                    call.enqueue(new Callback<BaseItem<BaseRechangeItem>>() {
                        @Override
                        public void onResponse(Call<BaseItem<BaseRechangeItem>> call,
                                               Response<BaseItem<BaseRechangeItem>> response) {
                            dialog.dismiss();
                            // A null body skips both branches, so the dialog closes without any
                            // message.
                            BaseItem<BaseRechangeItem> base = response.body();
                            if(base != null){
                                BaseRechangeItem baseRechangeItem = base.getData();
                                String result = baseRechangeItem == null ? null : baseRechangeItem.getResult();
                                // A missing data or a null result means there is no order string to pass to Alipay.
                                if(result == null){
                                    Utils.showToast(WashRechargeActivity.this,"系统错误");
                                }else {
                                    // Registers this activity for the outcome callbacks before
                                    // starting the payment with the server's order string.
                                    alipay.setListener(WashRechargeActivity.this);
                                    alipay.pay(result);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseItem<BaseRechangeItem>> call, Throwable t) {
                            dialog.dismiss();
                            Utils.showToast(WashRechargeActivity.this,"网络异常");
                        }
                    });
				}else if (!radio_yinlian.isChecked()) {
					Toast.makeText(
							this,
							mResources
									.getString(R.string.recharge_please_select_the_recharging_method),
							Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(this,mResources.getString(R.string.recharge_please_read_the_recharge_agreement),Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.money_agreement_tv:
			intent=new Intent(WashRechargeActivity.this,MoneyGreementActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}



	/**
	 * Builds a WeChat PayReq from the server's prepay fields and sends it only when the WeChat app
	 * is installed; otherwise it just closes the dialog. WXPayEntryActivity is started before
	 * sendReq, and packageValue carries the fixed Sign=WXPay value used for app payments.
	 */
	private void goWxPayTest(WeiXinItem jsonObject) {
		dialog.dismiss();
		IWXAPI api2 = WXAPIFactory.createWXAPI(WashRechargeActivity.this, jsonObject.getAppid(), true);

		if (api2.isWXAppInstalled()) {
			PayReq req = new PayReq();
			req.appId = jsonObject.getAppid();
			req.partnerId = jsonObject.getPartnerid();// 商户号
			req.prepayId = jsonObject.getPrepayid();// 预付单号
			req.nonceStr = jsonObject.getNoncestr();
			req.timeStamp = jsonObject.getTimestamp();
			req.packageValue = "Sign=WXPay";
			req.sign = jsonObject.getSign();

			Intent i = new Intent(WashRechargeActivity.this, WXPayEntryActivity.class);
			startActivity(i);
			api2.sendReq(req);

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// The shown text carries the recharge_yuan suffix, so pay_bt uses the money value set at
		// the end of this method rather than parsing the field.
		recharge_et.setText(thedata.get(position)  + getString(R.string.recharge_yuan));
		recharge_et.setCursorVisible(false);

		mAdapter.setSeclection(position);
		mAdapter.notifyDataSetChanged();
		// Closes any soft keyboard left open by typing in the field.
		InputMethodManager imm = ((InputMethodManager)(getSystemService(Context.INPUT_METHOD_SERVICE)));
		if(imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		money=(long)thedata.get(position);
	}

	private void initGridViewData() {

		// Package amounts in yuan, in grid order: tapping position 2 charges 100.
		thedata = new ArrayList<Integer>();
		thedata.add(20);
		thedata.add(50);
		thedata.add(100);
		thedata.add(200);
		thedata.add(300);
		thedata.add(500);

		mAdapter.addData(thedata);
		mAdapter.notifyDataSetChanged();
		 
		
	}
	
	/**
	 * Walks every network interface and returns the first non-loopback IPv4 address as text, or
	 * null when there is none or the interfaces cannot be listed.
	 */
	private String GetHostIp() {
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

	@Override
	public void onSussess() {

	}

	@Override
	public void onError() {
		Toast.makeText(this,
				mResources.getString(R.string.recharge_alipay_failed_to_pay),
				Toast.LENGTH_SHORT).show();
	}
	
	
	
	/**
	 * Fetches the member's balance entries for memId and fills both labels. On success, an entry
	 * of type 1 sets the recharge balance and type 3 the bonus balance; other types are ignored,
	 * and when a type repeats the last entry wins.
	 */
	public void getMoney(){
		final HashMap<String,String> params = new HashMap<>();
		params.put("memId", SmallWashActivity.washUsreId);
		Call<ResponseBody> call = RetrofitManage.getStandardInterface().getMoney(params);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

				ResponseBody res= response.body();
				if(res != null){
					try {
						String string = res.string();
						try {
							JSONObject jsonObject=new JSONObject(string);
							boolean is = jsonObject.optBoolean("success");
							if(is){
								JSONObject dataObject=jsonObject.optJSONObject("data");
								// The balance list is nested: the response's data object holds a
								// second array that is also named data.
								JSONArray data=dataObject.optJSONArray("data");
								if(data!=null && data.length()>0){
									for(int i=0;i<data.length();i++){
										JSONObject jsonOb=data.getJSONObject(i);
										int type=jsonOb.optInt("type");
										if (type == 1) {
											rechargeMoney = jsonOb.optInt("amount");
										}
										if(type==3){
											lastMoney=jsonOb.optInt("amount");
										}
									}
								}
								// Amounts arrive in hundredths: 12345 becomes 123.45 and 5 becomes
								// 0.05 after the two-decimal format.
								double recahrge = rechargeMoney/100.0;
								double last = lastMoney/100.0;
								last_money_tv.setText("赠送余额："+df.format(last)+mResources.getString(R.string.recharge_yuan));
								recgarge_money_tv.setText("充值余额：" + df.format(recahrge)+mResources.getString(R.string.recharge_yuan));
							}else {
								// A false success flag replaces both labels with an error text
								// instead of leaving the old balances shown.
								recgarge_money_tv.setText("服务器系统错误");
								last_money_tv.setText("服务器系统错误");
								Utils.showToast(WashRechargeActivity.this,"服务器系统错误");
							}
						} catch (JSONException e) {
							// A malformed body or a read error only prints the trace; the labels
							// keep their previous text.
							e.printStackTrace();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
                }
				// Closes the loading dialog whether or not the body could be read or parsed.
				dialog.dismiss();
			}
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				dialog.dismiss();
				// On network failure both labels show the network notice in place of balances.
				recgarge_money_tv.setText(getString(R.string.network_notify));
				last_money_tv.setText(getString(R.string.network_notify));
				Utils.showToast(WashRechargeActivity.this,getString(R.string.network_notify));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reads the pay_result extra and matches success, fail or cancel regardless of case; any
		// other value shows nothing.
		if(data!=null){
			Bundle bundle = data.getExtras();
			String str = bundle.getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				Toast.makeText(
						this,
						mResources
								.getString(R.string.recharge_pay_seccessful),
						Toast.LENGTH_SHORT).show();
			} else if (str.equalsIgnoreCase("fail")) {
				Toast.makeText(this,mResources.getString(R.string.recharge_pay_failed),
						Toast.LENGTH_SHORT).show();
			} else if (str.equalsIgnoreCase("cancel")) {
				Toast.makeText(this,
						mResources.getString(R.string.recharge_cancel_pay),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
