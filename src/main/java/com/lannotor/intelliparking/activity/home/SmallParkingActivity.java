/*
 * Builds the parking home screen and routes taps on its entries. onCreate styles the title bar and
 * status bar, looks up each entry view and registers this activity as its click listener. onClick
 * branches on the tapped view's id. Most branches log an analytics event under "parking" with a
 * Chinese label and open another screen. The car-lookup branch instead posts the stored user id to
 * the server and shows the reply in a toast or a dialog. Clicks share no state beyond the views
 * assigned in onCreate.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.bill.BillActivity;
import com.lannotor.intelliparking.activity.mine.MonthPayActivity;
import com.lannotor.intelliparking.activity.mine.RechargeActivity;
import com.lannotor.intelliparking.activity.mine.TotalAccountActivity;
import com.lannotor.intelliparking.activity.mine.VisitorMonthCardActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.GetCarPositionInteface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SmallParkingActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Each field holds one view from the small_parking layout and is assigned once in onCreate.
     */
    private TextView park_shop_login_tv,tv_drawbill,tv_manager,tv_lookforcar,private_info_card;
    private TextView  tv_find_parking_space,tv_a_key_move_car;
	private TextView bill_tv,park_stop_message_tv,park_month_recharge_tv,all_money_tv;
	private TextView park_recharge_tv,phone_server_tv,mTextSubscribe;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.small_parking);
        setTitle("小猫停车");
        // The inherited title-bar buttons are restyled here: the left one becomes an icon-only
        // back button and the right one is hidden.
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        // Colours the status bar, and fitsSystemWindows keeps the layout from drawing underneath
        // it.
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color)
                .fitsSystemWindows(true)
                .init();
        tv_find_parking_space = findViewById(R.id.find_parking_space);
        tv_a_key_move_car = findViewById(R.id.a_key_move_car);
        tv_drawbill = findViewById(R.id.drawbill);
        tv_lookforcar = findViewById(R.id.lookforcar);
        tv_manager = findViewById(R.id.park_administrator_tv);
        mTextSubscribe = findViewById(R.id.user_visitor);
		park_recharge_tv = findViewById(R.id.park_recharge_tv);
		park_month_recharge_tv = findViewById(R.id.park_month_recharge_tv);
		park_stop_message_tv = findViewById(R.id.park_stop_message_tv);
        park_shop_login_tv = findViewById(R.id.park_shop_login_tv);
        all_money_tv = findViewById(R.id.all_money_tv);
        bill_tv = findViewById(R.id.bill_tv);
        private_info_card = findViewById(R.id.private_info_card);
        // The views exist only after setContentView and findViewById, so listeners are registered
        // here. Every tap lands in onClick below, which tells the views apart by id.
        bill_tv.setOnClickListener(this);
        phone_server_tv = findViewById(R.id.phone_server_tv);
		phone_server_tv.setOnClickListener(this);
		all_money_tv.setOnClickListener(this);
        park_shop_login_tv.setOnClickListener(this);
        park_stop_message_tv.setOnClickListener(this);
		park_month_recharge_tv.setOnClickListener(this);
		park_recharge_tv.setOnClickListener(this);
		tv_a_key_move_car.setOnClickListener(this);
        tv_drawbill.setOnClickListener(this);
        tv_lookforcar.setOnClickListener(this);
        tv_manager.setOnClickListener(this);
        mTextSubscribe.setOnClickListener(this);
        private_info_card.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// A view whose id has no case falls through the switch and does nothing.
		switch (v.getId()){
            case R.id.find_parking_space:
                Intent find_parking_space_intent = new Intent(this, FindParkingSpaceActivity1.class);
                startActivity(find_parking_space_intent);
                break;
            // 停车客服电话
			case R.id.phone_server_tv:
				// The third argument is the label reported for the "parking" event, so each entry
				// is counted separately in the analytics.
				MobclickAgent.onEvent(this, "parking", "停车客服");
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
				startActivity(dialIntent);
				break;
			// 停车充值事件处理
			case R.id.park_recharge_tv:
				MobclickAgent.onEvent(this, "parking", "充值");
				Intent home_rechange_intent = new Intent(this, RechargeActivity.class);
				startActivity(home_rechange_intent);
				break;
			// 月卡续费事件处理
			case R.id.park_month_recharge_tv:
				MobclickAgent.onEvent(this, "parking", "月卡续费");
				Intent card_intent = new Intent(this, MonthPayActivity.class);
				startActivity(card_intent);
				break;
			// 我的总账户事件处理
			case R.id.all_money_tv:
				// This entry opens its screen without logging an analytics event.
				Intent private_info_total_account_intent = new Intent(this, TotalAccountActivity.class);
				startActivity(private_info_total_account_intent);
				break;
			// 停车信息事件处理
			case R.id.park_stop_message_tv:
				MobclickAgent.onEvent(this, "parking", "停车信息");
				Intent home_stop_message_intent = new Intent(this, StopMessageActivity.class);
				startActivity(home_stop_message_intent);
				break;
			//账单
			case R.id.bill_tv:
				MobclickAgent.onEvent(this, "parking", "账单");
				Intent zhang=new Intent(this,BillActivity.class);
				startActivity(zhang);
				break;
			case R.id.drawbill:
                MobclickAgent.onEvent(this, "parking", "开发票");
                // InvoiceCarListActivity and VisitorMonthCardActivity below are opened through
                // their own static start helpers rather than an Intent built here.
                InvoiceCarListActivity.start(this);
                break;
            //一键挪车事件处理
            case R.id.a_key_move_car:
                MobclickAgent.onEvent(this, "parking", "一键挪车");
                Intent tv_add_car_intent = new Intent(this, AkeyMoveCarActivity.class);
                startActivity(tv_add_car_intent);
                break;
			//卡券事件处理
			case R.id.private_info_card:
				MobclickAgent.onEvent(this, "parking", "卡券");
				Intent home_card_voucher_intent = new Intent(this, CardVoucherActivity.class);
				startActivity(home_card_voucher_intent);
				break;
            case R.id.user_visitor:
                MobclickAgent.onEvent(this, "parking", "访客预约");
                VisitorMonthCardActivity.start(this);
                break;
            case R.id.park_administrator_tv:
				MobclickAgent.onEvent(this, "parking", "管理员");
                Intent adminLogin = new Intent(this, AdminLoginActivity.class);
                startActivity(adminLogin);
                break;
			//商户登录事件处理
			case R.id.park_shop_login_tv:
				MobclickAgent.onEvent(this, "parking", "商户返利");
				Intent user_intent = new Intent(this, ShopLoginActivity.class);
				startActivity(user_intent);
				break;
            case R.id.lookforcar:  //找车
                // The request body is built from a map with the single key "userId".
                HashMap<String, String> params = new HashMap<String, String>();
                SharedPreferencesUtils sharedPreferencesUtils=new SharedPreferencesUtils();
                SharedPreferences sp=sharedPreferencesUtils.getSharedPreferences(this);
                // When no user id is stored, the lookup is still sent, with an empty userId.
                String user_id=sp.getString("user_id","");
                params.put("userId",user_id);
                RequestBody body = RetrofitUtils.getRequestBody(params);
                // A new Retrofit instance is built per tap with no converter factory. The
                // interface therefore works with raw ResponseBody, and the JSON is parsed by hand
                // below.
                Retrofit retrofit=new Retrofit.Builder()
                        .baseUrl(Constants.BASE_URL)
                        .build();
                GetCarPositionInteface getCarPositionInteface=retrofit.create(GetCarPositionInteface.class);
                Call<ResponseBody> call=getCarPositionInteface.getCarPosition(body);
                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // these callbacks on the main thread, so toasts and dialogs can be shown directly.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            ResponseBody responseBody = response.body();
                            // Retrofit gives a null body for non-2xx responses; that case shows
                            // the same network notice as onFailure.
                            if (responseBody == null) {
                                Toast.makeText(getApplicationContext(), SmallParkingActivity.this.getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // string() reads the whole body and may throw IOException, which is
                            // caught below.
                            String string = responseBody.string();
                            Log.e("RegisterActivityTrue", string + "");
                            JSONObject jsonObject = new JSONObject(string);
                            // optInt yields 0 when "flag" is missing or not a number. For example,
                            // {"flag":0,"msg":"m"} and {"msg":"m"} both show "m" as a toast, while
                            // {"flag":2,"msg":"m"} shows it in a dialog.
                            int s = jsonObject.optInt("flag");
                            if (s == 0) {
                                Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }else {
                                // Any nonzero flag shows the message in a dialog that the user
                                // must dismiss. Each button listener dismisses its own dialog.
                                final Dialog[] shown = new Dialog[1];
                                // The dialog is held in a one-element final array because the
                                // listener is created inside the expression that produces the
                                // dialog. A local variable could not be referenced there; the slot
                                // is filled before any click can read it.
                                shown[0] = DialogTools.createDialog(SmallParkingActivity.this, jsonObject.optString("msg"), "朕知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        shown[0].dismiss();
                                    }
                                });
                                // Shown only after the slot is filled, so the button listener
                                // never sees null.
                                shown[0].show();
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Called for transport failures such as no connection; the user sees the
                        // same network notice as for an empty body.
                        Toast.makeText(getApplicationContext(), SmallParkingActivity.this.getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                    }
                });
                break;
		}
	}

}
