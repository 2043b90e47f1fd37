/*
 * Lists the wash member's bound cars and handles adding, opening and unbinding them. getCars asks
 * the server for the member's cars and refills two parallel lists: cars holds the items and rows
 * holds the labels the ArrayAdapter draws, so a tapped position maps straight to its car. Adding
 * and unbinding both reply through Changed, which shows the server message and, on flag 1, runs
 * the caller's done step and then getCars. The list also reloads whenever ChoseWashTypeActivity
 * returns RESULT_OK.
 */
package com.lannotor.intelliparking.washcar;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The wash member's cars: add one by its plate ("app/saveCar"), tap one to choose its wash type
 * (ChoseWashTypeActivity), hold one to unbind it ("app/{plateNo}/untiePlateNo").
 */
public class MyWashCarListActivity extends BaseActivity implements View.OnClickListener {
    private EditText add_plate_et;
    /**
     * Kept in the same order as rows, because the click handlers index it by list position; both
     * lists are cleared and filled together in getCars.
     */
    private final List<WashCarNumItem> cars = new ArrayList<>();
    /**
     * Labels shown by the adapter: the plate, four spaces, then 精洗 for wash type 2 or 快洗 for any
     * other value.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * The unbind confirmation; its button listeners dismiss it through this field, so it is
     * assigned before show is called.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wash_car_list);
        setTitle(getString(R.string.wash_my_cars));
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        add_plate_et = (EditText) findViewById(R.id.add_plate_et);
        findViewById(R.id.add_car_bt).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.wash_car_lv);
        listView.setEmptyView(findViewById(R.id.text_notify));
        // The adapter wraps rows itself, so rows is changed in place and never replaced, and
        // notifyDataSetChanged redraws it.
        adapter = new ArrayAdapter<>(this, R.layout.item_wash_car, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyWashCarListActivity.this, ChoseWashTypeActivity.class);
                intent.putExtra("carNumber", cars.get(position).getPlateNo());
                // Request code 1 is not checked in onActivityResult; any RESULT_OK return reloads
                // the list.
                startActivityForResult(intent, 1);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmUnbind(cars.get(position).getPlateNo());
                // Returning true consumes the long press, so the item click that opens the wash
                // type screen does not also fire.
                return true;
            }
        });
        // Loads the cars once on creation; later reloads come from onActivityResult and from
        // Changed after a confirmed change.
        getCars();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            getCars();
        }
    }

    /**
     * Fetches the member's cars by memId. The lists are replaced only when the reply succeeded and
     * carries a non-null list, so otherwise the old rows stay on screen; an empty list clears them
     * and the empty view text_notify shows.
     */
    private void getCars() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("memId", Utils.getWashId(this));
        RetrofitManage.getStandardInterface().getCarInfo(params).enqueue(new Callback<BaseItem<BaseTwoDataItem<WashCarNumItem>>>() {
            @Override
            public void onResponse(Call<BaseItem<BaseTwoDataItem<WashCarNumItem>>> call,
                                   Response<BaseItem<BaseTwoDataItem<WashCarNumItem>>> response) {
                BaseItem<BaseTwoDataItem<WashCarNumItem>> base = response.body();
                if (base != null && base.getSuccess() && base.getData().getData() != null) {
                    cars.clear();
                    rows.clear();
                    for (WashCarNumItem car : base.getData().getData()) {
                        cars.add(car);
                        // For a car whose washType is 2 the row reads the plate, four spaces and
                        // 精洗; washType 1, 0 or any other number gives 快洗.
                        rows.add(car.getPlateNo() + "    " + (car.getWashType() == 2 ? "精洗" : "快洗"));
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<BaseItem<BaseTwoDataItem<WashCarNumItem>>> call, Throwable t) {
                // A network failure keeps the current list and only shows a toast.
                Utils.showToast(MyWashCarListActivity.this, getString(R.string.network_notify));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only add_car_bt has this listener, so no view id is checked; the trimmed plate is sent
        // as typed and the server's flag and msg decide the outcome.
        HashMap<String, Object> params = new HashMap<>();
        params.put("memId", Utils.getWashId(this));
        params.put("plateNo", add_plate_et.getText().toString().trim());
        // The map goes through HttpUtils.getRequestBody1 as the request body; the reply is handled
        // by Changed like an unbind.
        RetrofitManage.getStandardInterface().saveCar(HttpUtils.getRequestBody1(params)).enqueue(new Changed() {
            @Override
            void done() {
                // Runs in Changed before getCars, so the field is cleared only after the server
                // confirmed the car with flag 1.
                add_plate_et.setText("");
            }
        });
    }

    /**
     * Shows a confirm dialog through DialogTools.stopDialog; the first listener closes the dialog
     * and sends the unbind request, the second only closes it.
     */
    private void confirmUnbind(final String plateNo) {
        dialog = DialogTools.stopDialog(this, "确认解绑车辆" + plateNo + "？", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // deleteCar takes the plate and the member id; the reply goes through Changed,
                // which shows msg and reloads on flag 1.
                RetrofitManage.getStandardInterface().deleteCar(plateNo, Utils.getWashId(MyWashCarListActivity.this)).enqueue(new Changed() {
                    @Override
                    void done() {
                        // If the unbound plate is the one cached as the current wash car, the
                        // entry is removed, so NoPeopleWashCarActivity then reads an empty plate.
                        SharedPreferences sp = new SharedPreferencesUtils().getSharedPreferences(MyWashCarListActivity.this);
                        if (plateNo.equals(sp.getString(SharedPreferencesUtils.WASH_CAR_NUMBER, ""))) {
                            // commit writes synchronously, so the entry is gone before getCars
                            // runs and before the user can return to the other screen.
                            sp.edit().remove(SharedPreferencesUtils.WASH_CAR_NUMBER).commit();
                        }
                    }
                });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** A reply to adding or unbinding a car: its message is shown, and the list reloads when it was done. */
    private abstract class Changed implements Callback<BaseItem<BaseTwoStringDateItem>> {
        /**
         * The caller's extra step for a confirmed change; it runs before the list reloads.
         */
        abstract void done();

        @Override
        public void onResponse(Call<BaseItem<BaseTwoStringDateItem>> call, Response<BaseItem<BaseTwoStringDateItem>> response) {
            BaseItem<BaseTwoStringDateItem> base = response.body();
            // A missing body or success false shows a generic error and leaves the list as it is;
            // base.getData() is not read on this path.
            if (base == null || !base.getSuccess()) {
                Utils.showToast(MyWashCarListActivity.this, "服务器系统错误");
                return;
            }
            Utils.showToast(MyWashCarListActivity.this, base.getData().getMsg());
            // Only flag 1 counts as done; any other flag still shows msg but runs neither done nor
            // getCars.
            if (base.getData().getFlag() == 1) {
                done();
                getCars();
            }
        }

        @Override
        public void onFailure(Call<BaseItem<BaseTwoStringDateItem>> call, Throwable t) {
            Utils.showToast(MyWashCarListActivity.this, getString(R.string.network_notify));
        }
    }
}
