/*
 * Shows the chosen car's plate and its wash records, loading them in stopRefresh. The plate comes
 * from the WASH_CAR_NUMBER preference, which onActivityResult writes when WashChoseCarListActivity
 * returns a carNumber; onResume runs after that and calls stopRefresh, so the new plate's records
 * load on return. AdapterWashCarRecord shares the records list and calls stopRefresh back through
 * StopUrgent after an emergency stop. The title button opens MyWashCarListActivity and the card
 * button opens TimesCardDetailsActivity.
 */
package com.lannotor.intelliparking.washcar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Unattended washing: the member's car (the plate cached as "wash_car_number", changed through
 * WashChoseCarListActivity), the washes a station started for it, newest first, with an emergency
 * stop on a wash in progress, and the member's wash cards.
 */
public class NoPeopleWashCarActivity extends BaseActivity implements View.OnClickListener, AdapterWashCarRecord.StopUrgent {
    /**
     * Request code for WashChoseCarListActivity, matched in onActivityResult.
     */
    private static final int CHOSE_CAR = 1;
    private TextView wash_car_number_tv;
    private TextView text_notify;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<WashCarRecordItem> records = new ArrayList<>();
    private AdapterWashCarRecord adapter;
    /**
     * The plate is read from here on every refresh, so a change made in another screen shows on
     * the next resume.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_people_wash_car);
        setTitle(getString(R.string.no_people_wash_car));
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setText(getString(R.string.wash_my_cars));
        btn_right.setOnClickListener(this);
        sp = new SharedPreferencesUtils().getSharedPreferences(this);
        wash_car_number_tv = (TextView) findViewById(R.id.wash_car_number_tv);
        text_notify = (TextView) findViewById(R.id.text_notify);
        findViewById(R.id.chose_car_tv).setOnClickListener(this);
        findViewById(R.id.mine_card_tv).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.wash_record_lv);
        // text_notify shows whenever records is empty, including after an unsuccessful load.
        listView.setEmptyView(text_notify);
        adapter = new AdapterWashCarRecord(this, records, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads, which also covers the first show right after
        // onCreate.
        stopRefresh();
    }

    /** Loads the records of the chosen car; also run after an emergency stop. */
    @Override
    public void stopRefresh() {
        // Empty when no car was chosen or the chosen one was unbound in MyWashCarListActivity; the
        // empty plate is still sent.
        String plateNo = sp.getString(SharedPreferencesUtils.WASH_CAR_NUMBER, "");
        wash_car_number_tv.setText(plateNo);
        HashMap<String, String> params = new HashMap<>();
        params.put("memId", Utils.getWashId(this));
        params.put("plateNo", plateNo);
        RetrofitManage.getStandardInterface().getMallWashRecord(params).enqueue(
                new Callback<BaseItem<BaseTwoDataItem<WashCarRecordItem>>>() {
            @Override
            public void onResponse(Call<BaseItem<BaseTwoDataItem<WashCarRecordItem>>> call,
                                   Response<BaseItem<BaseTwoDataItem<WashCarRecordItem>>> response) {
                BaseItem<BaseTwoDataItem<WashCarRecordItem>> base = response.body();
                // Records replace the list only on success with flag 1; otherwise the list is
                // emptied and the server's msg, or a generic error when there is no body, is
                // shown.
                if (base != null && base.getSuccess() && base.getData().getFlag() == 1) {
                    records.clear();
                    records.addAll(base.getData().getData());
                    adapter.notifyDataSetChanged();
                } else {
                    records.clear();
                    adapter.notifyDataSetChanged();
                    Utils.showToast(NoPeopleWashCarActivity.this, base == null ? "服务器系统错误" : base.getData().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseItem<BaseTwoDataItem<WashCarRecordItem>>> call, Throwable t) {
                // The old records stay, but the empty view's text changes to the network notice
                // and keeps that text for later empty lists too.
                text_notify.setText(R.string.network_notify);
                Utils.showToast(NoPeopleWashCarActivity.this, getString(R.string.network_notify));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // btn_right is the title-bar button from BaseActivity; these three ids are the only views
        // given this listener.
        switch (v.getId()) {
            case R.id.btn_right:
                // Opened without a result; an unbind there that clears the cached plate is picked
                // up by the next onResume.
                startActivity(new Intent(this, MyWashCarListActivity.class));
                break;
            case R.id.chose_car_tv:
                startActivityForResult(new Intent(this, WashChoseCarListActivity.class), CHOSE_CAR);
                break;
            case R.id.mine_card_tv:
                startActivity(new Intent(this, TimesCardDetailsActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chosen-car reply writes the cache; the records then reload in onResume, which
        // runs after this method.
        if (requestCode == CHOSE_CAR && resultCode == RESULT_OK) {
            // commit writes synchronously, so the following onResume already reads the new plate.
            sp.edit().putString(SharedPreferencesUtils.WASH_CAR_NUMBER, data.getStringExtra("carNumber")).commit();
        }
    }
}
