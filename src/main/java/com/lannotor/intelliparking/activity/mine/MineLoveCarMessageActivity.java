/*
 * Shows the plate, the bind date and the monthly-parking entries passed in by the list screen, and
 * lets the user unbind the car. onCreate sets up the bar buttons, then calls initView, initData
 * and setListener in that order, because initData writes into the views initView looks up. The
 * right button opens a bottom dialog that is built once and reused. Confirming in it dismisses the
 * dialog and calls goRemovePlate, which posts the user id, plate and type. When the reply flag is
 * nonzero, goRemovePlate clears the stored plate preferences, sets RESULT_OK so the list
 * refetches, and finishes.
 */
package com.lannotor.intelliparking.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.LoveCarInfoAdapter;
import com.lannotor.intelliparking.activity.enity.CarNumberMessageItem;
import com.lannotor.intelliparking.activity.enity.MonthTime;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.RemovePlateInterface;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.washcar.BaseItem;
import com.lannotor.intelliparking.washcar.BaseTwoStringDateItem;
import com.lannotor.intelliparking.washcar.RetrofitManage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我的爱车详细信息
 */
public class MineLoveCarMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTextPlate, mTextDate, mTextMonthCar;

    private View mViewTemp;

    private CarNumberMessageItem carNumberMessageItem;

    private ListView mListView;

    private CarNumberMessageItem mCarNumberMessageItem;

    private LoveCarInfoAdapter mLoveCarInfoAdapter;

    private String carNumber;

    private String dateTime;
    private ArrayList<MonthTime> mData;
    /**
     * Built on the first unbind tap by initShareDialog and reused after that.
     */
    private Dialog mDiaogRemove;

    private SharedPreferencesUtils sharedPreferencesUtils;
    private SharedPreferences sharedPreferences;
    /**
     * Car type from the "type" extra, sent along with the unbind request.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.min_love_car_messsage_activity);
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_left.setOnClickListener(this);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(getString(R.string.love_car_unbind));
        setTitle(getString(R.string.love_car_information));
        initView();//初始化
        initData();//初始化获取数据
        setListener();//按钮点击事件
    }

    private void initView() {
        sharedPreferencesUtils = new SharedPreferencesUtils();
        sharedPreferences = sharedPreferencesUtils.getSharedPreferences(this);
        mTextDate = (TextView) findViewById(R.id.text_date);
        mTextPlate = (TextView) findViewById(R.id.text_plate);
        mListView = (ListView) findViewById(R.id.listView);
        mTextMonthCar = (TextView) findViewById(R.id.text_monthlycar);
        mViewTemp = findViewById(R.id.view_temp);
    }

    private void initData() {
        Intent intent = getIntent();
        carNumber = intent.getStringExtra("carNumber");
        carNumberMessageItem = new CarNumberMessageItem();
        carNumberMessageItem.setPlateNumber(carNumber);
        dateTime = intent.getStringExtra("dateTime");
        mTextPlate.setText(carNumber);
        // dateTime must be non-null and at least 10 characters long; a "yyyy-MM-dd HH:mm:ss" value
        // is cut down to its yyyy-MM-dd part.
        mTextDate.setText(dateTime.substring(0, 10));
        type = intent.getStringExtra("type");
        mData = new ArrayList<>();
        // Replaces the empty list just created. It is null when no "monthtime" extra was sent, and
        // then the heading and divider view are hidden.
        mData = (ArrayList<MonthTime>) intent.getSerializableExtra("monthtime");
        if (mData != null && mData.size() > 0) {
            mLoveCarInfoAdapter = new LoveCarInfoAdapter(this, mData);
            mListView.setAdapter(mLoveCarInfoAdapter);
        } else {
            mTextMonthCar.setVisibility(View.GONE);
            mViewTemp.setVisibility(View.GONE);
        }
    }

    /*设置按钮监听事件*/
    private void setListener() {
        btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right://解绑
                showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 创建dialog
     */
    private void showDialog() {
        // Lazy creation keeps one dialog instance for all later taps.
        if (mDiaogRemove == null) {
            /** 初始化解绑的弹出框 */
            initShareDialog();
        }
        mDiaogRemove.show();
    }

    /** 初始化解绑的弹出框 */
    private void initShareDialog() {
        mDiaogRemove = new Dialog(this, R.style.dialog_bottom_full);
        mDiaogRemove.setCanceledOnTouchOutside(true);
        mDiaogRemove.setCancelable(true);
        Window window = mDiaogRemove.getWindow();
        // 在底部显示
        window.setGravity(Gravity.BOTTOM);
        View view = View.inflate(this, R.layout.dialog_removeplate, null);
        view.findViewById(R.id.text_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acting only while the dialog is showing means a second quick tap, after the
                // first has dismissed it, sends no second request.
                if (mDiaogRemove != null && mDiaogRemove.isShowing()) {
                    mDiaogRemove.dismiss();
                    //解绑车辆接口
                    goRemovePlate();
                }
            }
        });
        view.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDiaogRemove != null && mDiaogRemove.isShowing()) {
                    mDiaogRemove.dismiss();
                }

            }
        });
        window.setContentView(view);
        // Full screen width and content height, so the bottom dialog reads as a sheet.
        window.setLayout((int) LinearLayout.LayoutParams.MATCH_PARENT,
                (int) LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 解绑车辆信息
     */
    private void deleteCarNumber() {
        String user_id = sharedPreferences.getString("wash_user_id", "");
        Call<BaseItem<BaseTwoStringDateItem>> call = RetrofitManage.getStandardInterface()
                .deleteCar(carNumber, sharedPreferences.getString("wash_user_id", ""));
        call.enqueue(new Callback<BaseItem<BaseTwoStringDateItem>>() {
            @Override
            public void onResponse(Call<BaseItem<BaseTwoStringDateItem>> call, Response<BaseItem<BaseTwoStringDateItem>> response) {
                BaseItem<BaseTwoStringDateItem> data = response.body();
                // success covers the call as a whole and flag 1 in data means the plate was
                // unbound. On success the same preference keys are cleared as in goRemovePlate. A
                // null body would fail on this line.
                if (data.getSuccess()) {
                    if (data.getData().getFlag() == 1) {
                        sharedPreferences.edit().remove("reverse_seeking_vehicle_carnumber").commit();
                        sharedPreferences.edit().remove(carNumber).commit();
                        sharedPreferences.edit().remove("wash_car_number").commit();
                        setResult(RESULT_OK);
                        finish();
                        Utils.showToast(MineLoveCarMessageActivity.this, "解绑成功");
                    } else {
                        Utils.showToast(MineLoveCarMessageActivity.this, "解绑失败");
                    }
                } else {
                    Utils.showToast(MineLoveCarMessageActivity.this, "服务器系统错误");
                }
            }

            @Override
            public void onFailure(Call<BaseItem<BaseTwoStringDateItem>> call, Throwable t) {
                Utils.showToast(MineLoveCarMessageActivity.this, getString(R.string.network_notify));
            }
        });
    }

    private void goRemovePlate() {
        //实例化Map
        HashMap<String, String> parHashMap = new HashMap<>();
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
        // The user id comes from the "user_id" preference and is sent as "" when absent.
        parHashMap.put("userId", sharedPreferencesUtils.getSharedPreferences(this).getString("user_id", ""));
        parHashMap.put("licenseNumber", carNumber);
        parHashMap.put("type", type);
        //生成请求体
        RequestBody requestBody = RetrofitUtils.getRequestBody(parHashMap);
        //获取Retrofit实例
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        RemovePlateInterface removePlateInterface = retrofit.create(RemovePlateInterface.class);
        Call<ResponseBody> call = removePlateInterface.removePlate(requestBody);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body (such as on an error status) shows the network notice and leaves
                    // the screen open.
                    if (response.body() == null) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                        return;
                    }
                    String json = response.body().string();
                    // Logs the raw reply under this tag before it is parsed.
                    Log.e("RegisterActivityTrue", json + "");
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt yields 0 for a missing or non-numeric flag, so such replies are
                    // treated as a refusal; the server's msg is shown either way.
                    int flag = jsonObject.optInt("flag");
                    if (flag == 0) {
                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        //清除存放的车牌信息
                        sharedPreferences.edit().remove("reverse_seeking_vehicle_carnumber").commit();
                        // Removes the preference whose key is the plate text itself, alongside the
                        // shared plate keys.
                        sharedPreferences.edit().remove(carNumber).commit();
                        sharedPreferences.edit().remove("wash_car_number").commit();
                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        // RESULT_OK makes the list screen clear its items and fetch them again.
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only a transport failure lands here. Parse errors in onResponse are just
                // printed, with no message to the user.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }
}
