/*
 * Lists the wash-type options fetched from the backend for the plate number passed in the
 * "carNumber" extra. Tapping an option posts that plate with the option's defaultWashType to the
 * update endpoint. When the server answers with flag 1, the chosen washType goes back to the
 * caller as a RESULT_OK result and the screen closes. initView runs first so the dialog exists
 * before any callback dismisses it.
 */
package com.lannotor.intelliparking.washcar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChoseWashTypeActivity extends BaseActivity{
    private ListView wash_car_type_lv;
    private AdapteChoseWashType acwt;
    private List<CarTypeItem> carTypeItems;
    private String carNumber;
    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_wash_type);
        setTitle("选择洗车类型");
        btn_left.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.VISIBLE);
        btn_left.setText("");  //左边透明
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setText("");  //右边透明

        initView();
        initData();
        // position indexes carTypeItems, which the fetch replaces with the server list before any
        // adapter, and so any row, exists.
        wash_car_type_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int washType=carTypeItems.get(position).getDefaultWashType();
                goToupdateWashType(washType);
            }
        });
    }

    private void initData() {
        carNumber=getIntent().getStringExtra("carNumber");
        carTypeItems=new ArrayList<>();
        // The fetch does not show the loading dialog, but both of its callbacks dismiss it.
        getWashType();
    }

    private void initView() {
        dialog= DialogTools.createLoaDialog(this);
        wash_car_type_lv=(ListView)findViewById(R.id.wash_car_type_lv);
    }

    /**
     * 显示各种类型车的洗车的类型
     */
    private void getWashType() {
        HashMap<String, String> params=new HashMap<>();
        Call< BaseItem<BaseTwoDataItem<CarTypeItem>>> call= RetrofitManage.getStandardInterface().getCardInstruction();
        call.enqueue(new Callback<BaseItem<BaseTwoDataItem<CarTypeItem>>>() {
            @Override
            public void onResponse(Call<BaseItem<BaseTwoDataItem<CarTypeItem>>> call, Response<BaseItem<BaseTwoDataItem<CarTypeItem>>> response) {
                dialog.dismiss();
                BaseItem<BaseTwoDataItem<CarTypeItem>> carTypeItem = response.body();
                // A null body or false success flag only dismisses the dialog. A flag other than 1
                // shows the server's message.
                if(carTypeItem!=null&&carTypeItem.getSuccess()){
                    int flag = carTypeItem.getData().getFlag();
                    String message=carTypeItem.getData().getMsg();
                    if(flag==1){
                        // The field is replaced with the server's list, so the click listener and
                        // the new adapter share the same list.
                        carTypeItems=carTypeItem.getData().getData();
                        acwt=new AdapteChoseWashType(ChoseWashTypeActivity.this,carTypeItems);
                        wash_car_type_lv.setAdapter(acwt);
                    }else{
                        Utils.showToast(ChoseWashTypeActivity.this,message);
                    }
                }
            }
            @Override
            public void onFailure(Call<BaseItem<BaseTwoDataItem<CarTypeItem>>> call, Throwable t) {
                Utils.showToast(ChoseWashTypeActivity.this,getString(R.string.network_notify));
                dialog.dismiss();
            }
        });
    }


    /**
     * 更新车辆的洗车类型
     */
    private void goToupdateWashType(final int type) {
        dialog.show();
        // Values are Objects so washType stays an int; getRequestBody1 then serializes it as a
        // JSON number, not a string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("plateNo", carNumber);
        params.put("washType", type);
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call< BaseItem<BaseTwoTypeItem>> call= RetrofitManage.getStandardInterface().getupdateWashType(body);
        call.enqueue(new Callback<BaseItem<BaseTwoTypeItem>>() {
            @Override
            public void onResponse(Call<BaseItem<BaseTwoTypeItem>> call, Response<BaseItem<BaseTwoTypeItem>> response) {
                BaseItem<BaseTwoTypeItem> washRecord = response.body();
                // A null body or null data is reported as a network problem and stops here, before
                // getFlag is called.
                if(washRecord==null||washRecord.getData()==null){
                    dialog.dismiss();
                    Utils.showToast(ChoseWashTypeActivity.this,getString(R.string.network_notify));
                    return;
                }
                int flag = washRecord.getData().getFlag();
                String message=washRecord.getData().getMsg();
                dialog.dismiss();
                // flag 1 means the update was accepted. The caller receives the same type it sent
                // under the "washType" extra.
                if(flag==1){
                    Intent intent=new Intent();
                    intent.putExtra("washType",type);
                    setResult(RESULT_OK,intent);
                    finish();//返回调用者
                }else{
                    Utils.showToast(ChoseWashTypeActivity.this,message);
                }
            }
            @Override
            public void onFailure(Call<BaseItem<BaseTwoTypeItem>> call, Throwable t) {
                Utils.showToast(ChoseWashTypeActivity.this,getString(R.string.network_notify));
                dialog.dismiss();
            }
        });
    }
}
