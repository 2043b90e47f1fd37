/*
 * Redeems a promo code typed by the user. The button reads the trimmed input, and an empty code
 * gets only a hint toast. Otherwise it posts the stored user id, the code and receiveType "app" to
 * the coupon service. Flag 1 shows the server message and closes the screen, flag 0 shows the
 * message and stays, and a missing body or bad JSON falls through to the network-error toast.
 */
package com.lannotor.intelliparking.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.came.viewbguilib.ButtonBgUi;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.PayCouponCode;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我的优惠码
 */
public class MyPromoCodeActivity extends BaseActivity {
	private EditText promo_code_et;//优惠码输入框
	private ButtonBgUi get_promo_code_bt;//获得优惠码按钮
	private String couponCode;//优惠码

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mypromocode);
		ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
		btn_left.setText(""); 
		btn_left.setBackgroundResource(R.drawable.nav_btn_back);
		btn_right.setVisibility(View.GONE);
		setTitle("我的优惠码");
		promo_code_et = (EditText) findViewById(R.id.promo_code_et);
		get_promo_code_bt = (ButtonBgUi) findViewById(R.id.get_promo_code_bt);
		
		get_promo_code_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimmed first, so input made only of spaces counts as empty.
				couponCode = promo_code_et.getText().toString().trim();
				if("".equals(couponCode)){
					Utils.showToast(MyPromoCodeActivity.this, getString(R.string.mypromo_cade_input_code));
				}else{
					/**
					 * 	userId: 用户ID ,
							couponCode: 优惠券code ,
							receiveType: 领取方式，app:手机领取
					 */
					HashMap<String, String> params = new HashMap<String, String>();
					SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
					// The user id comes from shared preferences under "user_id", or "" when none
					// is stored.
					params.put("userId", sharedPreferencesUtils.getSharedPreferences(MyPromoCodeActivity.this).getString("user_id", ""));
					params.put("couponCode", couponCode);
					params.put("receiveType", "app");
					RequestBody requestBody = RetrofitUtils.getRequestBody(params);
					
					// A new Retrofit without a converter is built on each click, so the reply is
					// read as raw text.
					Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
					PayCouponCode getCarListInterface = retrofit.create(PayCouponCode.class);
					Call<ResponseBody> call = getCarListInterface.payCouponCode(requestBody);
					call.enqueue(new retrofit2.Callback<ResponseBody>() {
						
						@Override
						public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
							try {
								ResponseBody body = response.body();
								if (body == null) {
									// A missing body, as for a non-2xx response, becomes an
									// IOException that the catch passes to onFailure.
									throw new IOException("HTTP " + response.code());
								}
								String string = body.string();
								JSONObject json = new JSONObject(string);
								int flag = json.optInt("flag");
								// Any flag other than 0 or 1 shows nothing.
								if (flag == 1) {
									Toast.makeText(MyPromoCodeActivity.this, json.optString("message"), Toast.LENGTH_LONG).show();
									// The screen closes only when the server reports success.
									MyPromoCodeActivity.this.finish();
								} else if (flag == 0) {
									Toast.makeText(MyPromoCodeActivity.this, json.optString("message"), Toast.LENGTH_LONG).show();
								}
							} catch (IOException e) {
								e.printStackTrace();
								onFailure(call, e);
							} catch (JSONException e) {
								e.printStackTrace();
								onFailure(call, e);
							}
						}
						
						@Override
						public void onFailure(Call<ResponseBody> call, Throwable t) {
							Toast.makeText(MyPromoCodeActivity.this.getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		});
	}
	
}
