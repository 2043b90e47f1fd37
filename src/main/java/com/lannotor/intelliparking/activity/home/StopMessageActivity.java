/*
 * Shows the signed-in user's parking records as a list. onCreate styles the bars and makes a
 * tapped row open a tracking screen for that row's licence number. When a user id is stored, it
 * posts the id to the car-record endpoint. The response callback builds one ParkInfo per array
 * entry, installs an adapter over that list, and attaches an empty view that explains a blank
 * list. onPause cancels the pending request. The list field is filled by the callback and read by
 * the item listener.
 */
package com.lannotor.intelliparking.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.StopMessageAdapter;
import com.lannotor.intelliparking.activity.enity.ParkInfo;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.CarRecordInteface;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class StopMessageActivity extends BaseActivity implements View.OnClickListener{
    private ListView stop_message_lv;
	private ArrayList<ParkInfo> list;
	private String userId;
	/**
	 * Kept so onPause can cancel the request; it stays null when no user id was found and nothing
	 * was sent.
	 */
	private Call<ResponseBody> stopMessageCall;
	/**
	 * Ensures the empty view is inflated and attached only once, even if several callbacks run.
	 * mTextView is that view's text line and is set at the same time.
	 */
	private boolean iSHaveEmptyView=false;
	private TextView mTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_parking_detail_info);
		ImmersionBar.with(this)
				.statusBarColor(R.color.status_color)
				.fitsSystemWindows(true)
				.init();
		btn_left.setText("");
		btn_left.setBackgroundResource(R.drawable.nav_btn_back);
		btn_right.setVisibility(View.GONE);
		setTitle(getString(R.string.stopcar_information));
		stop_message_lv = (ListView) findViewById(R.id.stop_message_lv);
		stop_message_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent iv_stop_message_lockt = new Intent(StopMessageActivity.this, ParkingDetailsTrackingActivity.class);
					// Rows exist only after the adapter was built from list, so position indexes
					// the same list the row came from.
					iv_stop_message_lockt.putExtra("car_number",list.get(position).licenseNumber);
					startActivity(iv_stop_message_lockt);
			}
		});
		//显示停车信息的网络请求
        userId= Utils.getUserId(this);
        // With an empty user id no request is made and no empty view is added, so the screen stays
        // blank.
        if (!"".equals(userId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", userId);
            RequestBody body = RetrofitUtils.getRequestBody(params);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .build();
            CarRecordInteface carRecordInteface = retrofit.create(CarRecordInteface.class);
            stopMessageCall = carRecordInteface.findSomeCarRecord(body);
            stopMessageCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A null body (non-2xx reply) becomes "", and new JSONObject("")
                            // throws JSONException. That exception is caught, and the code falls
                            // through to the empty-view text.
                            String string = response.body() == null ? "" : response.body().string();
                            JSONObject json = new JSONObject(string);
                            int flag = json.optInt("flag");
    /*flag = 1：表示请求成功。
    flag = 0：表示请求失败。*/
                            if (flag == 1) {
                                JSONArray data = json.optJSONArray("data");
                                // A fresh list is built for each successful response.
                                list = new ArrayList<ParkInfo>();
                                final HashMap<String, Object> map = new HashMap<String, Object>();
                                for (int i = 0; i < data.length(); i++) {

                                    JSONObject obj = data.optJSONObject(i);
                                    String msg = obj.optString("msg");
                                    // An entry with a non-empty msg becomes a message-only row
                                    // carrying just the licence number. Otherwise the full parking
                                    // record is copied.
                                    if (!"".equals(msg)) {
                                        ParkInfo info = new ParkInfo();
                                        info.message = msg;
                                        info.licenseNumber = obj.optString("licenseNumber");
                                        list.add(info);
                                    } else {
                                        ParkInfo info = new ParkInfo();
                                        info.licenseNumber = obj.optString("licenseNumber");
                                        info.parkName = obj.optString("parkName");
                                        info.lock = obj.optBoolean("lock");
                                        info.totalTime = obj.optString("totalTime");
                                        info.startTime = obj.optString("startTime");
                                        info.parkid = obj.optString("parkId");
                                        String money = obj.optString("money");
                                        // The literal text "NULL" maps to 0. Otherwise optDouble
                                        // parses the value, so "12.5" gives 12.5, and non-numeric
                                        // text gives NaN.
                                        if ("NULL".equals(money)) {
                                            info.money = 0;
                                        } else {
                                            info.money = obj.optDouble("money");
                                        }
                                        list.add(info);
                                    }
                                }
                                // The adapter reads from list, the same list the item listener
                                // indexes.
                                stop_message_lv.setAdapter(new StopMessageAdapter(StopMessageActivity.this, list));
                            } else if (flag == 0) {
                                Toast.makeText(StopMessageActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
							}
                            // Runs after every response, whatever its outcome. ListView shows its
                            // empty view only while the adapter is absent or empty, so a non-empty
                            // result keeps it hidden.
                            if (!iSHaveEmptyView) {
                                View view = LayoutInflater.from(StopMessageActivity.this).inflate(R.layout.layout_emptyview, null);
                                mTextView = (TextView)view. findViewById(R.id.text_notify);
                                view.setBackgroundColor(ContextCompat.getColor(StopMessageActivity.this, R.color.mine_bg));
                                ((ViewGroup) stop_message_lv.getParent()).addView(view);
                                stop_message_lv.setEmptyView(view);
                                iSHaveEmptyView = true;
                            }
						// For responses, the empty-view text reads as "no parking record",
						// including after a flag of 0 or a parse error.
						mTextView.setText(getString(R.string.stopcar_information_current_not_stop_record));
                    }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (!iSHaveEmptyView) {
                        View view = LayoutInflater.from(StopMessageActivity.this).inflate(R.layout.layout_emptyview, null);
                        view.setBackgroundColor(ContextCompat.getColor(StopMessageActivity.this, R.color.mine_bg));
                        mTextView = (TextView)view. findViewById(R.id.text_notify);
                        ((ViewGroup) stop_message_lv.getParent()).addView(view);
                        stop_message_lv.setEmptyView(view);
                        iSHaveEmptyView = true;
                    }
                    // For failures, both the empty-view text and a toast show the network notice.
                    mTextView.setText(getString(R.string.network_notify));
                    Toast.makeText(StopMessageActivity.this.getApplicationContext(), StopMessageActivity.this.getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                }
            });
        }
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // no request is started when there is no user id
        if (stopMessageCall != null) {
            // Cancelling stops the request when the screen leaves the foreground. It is not
            // restarted on return, because the request is only issued in onCreate.
            stopMessageCall.cancel();
        }

    }
}
