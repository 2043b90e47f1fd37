/*
 * Shows the user's bound cars fetched from the server, and either hands a tapped plate back to the
 * caller or opens a detail screen for it. onCreate wires the views and the row click, then calls
 * getData when a user id is present. getData posts the user id, appends parsed rows to
 * carNumberMessageItems, rebuilds the adapter, sizes the list to its rows and adds review notices
 * to add_text_ll. onActivityResult and onNewIntent clear the list before refetching, because
 * getData only appends. The stored "reverse_seeking_vehicle_carnumber" preference is set to the
 * first plate while it still holds its default "1", and removed when it names a plate missing from
 * the list.
 */
package com.lannotor.intelliparking.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.came.viewbguilib.ButtonBgUi;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.MineLoveCarActivityAdapter;
import com.lannotor.intelliparking.activity.enity.CarNumberMessageItem;
import com.lannotor.intelliparking.activity.enity.MonthTime;
import com.lannotor.intelliparking.activity.home.MineLoveCarActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.ViewPlateNumberInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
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

/**
 * 我的爱车列表
 */
public class MineLoveCarListActivity extends BaseActivity implements View.OnClickListener {
    private ListView my_car_lv;
    /**
     * 跳转到添加车辆或车辆详情页面的请求码
     */
    private static final int MINELOVEREQUEST = 11;
    /**
     * 车牌数据
     */
    private ArrayList<CarNumberMessageItem> carNumberMessageItems;

    private LinearLayout add_text_ll;
    /**
     * 是否已添加空视图
     */
    private boolean iSHaveEmptyView = false;
    /**
     * Notice text of the network-error empty view; stays null when the add-car layout became the
     * empty view first.
     */
    private TextView mTextView;
    private Resources mResources;

    private SharedPreferencesUtils sharedPreferencesUtils;
    private SharedPreferences sharedPreferences;

    /**
     * Made visible on each response, then hidden again when there are no plates or more than two.
     */
    private Button button;
    protected Dialog dialog;
    private String userId;
    /**
     * When this extra equals the literal "flag", tapping a row returns the plate instead of
     * opening its details.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_love_car_list_activity);
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        mResources = getResources();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        setTitle(mResources.getString(R.string.love_car_list));
        flag = getIntent().getStringExtra("flag");
        btn_right.setVisibility(View.GONE);
        my_car_lv = (ListView) findViewById(R.id.my_car_lv);
        add_text_ll = (LinearLayout) findViewById(R.id.add_text_ll);
        button = (Button) findViewById(R.id.add_car_number_bt);
        button.setOnClickListener(this);
        sharedPreferencesUtils = new SharedPreferencesUtils();
        sharedPreferences = sharedPreferencesUtils.getSharedPreferences(this);
        /**
         * 车牌数据集
         */
        carNumberMessageItems = new ArrayList<>();
        my_car_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Pick mode: the plate goes back under "carNumber" with RESULT_OK and this screen
                // closes.
                if ("flag".equals(flag)) {
                    Intent intent = new Intent();
                    intent.putExtra("carNumber", carNumberMessageItems.get(position).getPlateNumber());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    //跳转到车辆信息详情
                    Intent car_intent = new Intent(MineLoveCarListActivity.this, MineLoveCarMessageActivity.class);
                    // Row fields go to the detail screen; its RESULT_OK after an unbind triggers a
                    // refetch in onActivityResult.
                    car_intent.putExtra("hangUpStatus", carNumberMessageItems.get(position).getHangUpStatus());
                    car_intent.putExtra("carNumber", carNumberMessageItems.get(position).getPlateNumber());
                    car_intent.putExtra("dateTime", carNumberMessageItems.get(position).getDateTime());
                    car_intent.putExtra("type", carNumberMessageItems.get(position).getCarType());
                    // The ArrayList of MonthTime is passed as a serializable extra and read back
                    // with getSerializableExtra on the detail screen.
                    car_intent.putExtra("monthtime", carNumberMessageItems.get(position).getMonthTimes());
                    startActivityForResult(car_intent, MINELOVEREQUEST);
                }
            }
        });
        userId = Utils.getUserId(this);
        // With an empty user id no request is made, so the list stays empty and no empty view is
        // attached.
        if (!"".equals(userId)) {
            getData();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK child triggers a refresh; the list is cleared first because getData
        // appends to it.
        if ((requestCode == MINELOVEREQUEST) && (resultCode == RESULT_OK)) {
            carNumberMessageItems.clear();
            getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same clear-then-fetch as onActivityResult, so a re-delivered intent never duplicates
        // rows.
        carNumberMessageItems.clear();
        getData();
    }


    /**
     * Every call shows a new loading dialog and builds a fresh Retrofit client; both callbacks
     * dismiss the dialog held in the shared field.
     */
    private void getData() {
        dialog = DialogTools.createLoaDialog(MineLoveCarListActivity.this);
        dialog.show();
        // Review notices are rebuilt from each response, so the old ones are removed before the
        // request.
        add_text_ll.removeAllViews();
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        //获取Retrofit实例
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        RequestBody requestBody = RetrofitUtils.getRequestBody(params);
        ViewPlateNumberInterface viewPlateNumberInterface = retrofit.create(ViewPlateNumberInterface.class);
        Call<ResponseBody> call = viewPlateNumberInterface.viewPlateNumber(requestBody);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                dialog.dismiss();
                button.setVisibility(View.VISIBLE);
                try {
                    ResponseBody body = response.body();
                    if (body == null) {
                        // A null body (for example on an error HTTP status) becomes an
                        // IOException, which skips parsing but still rebuilds the adapter below
                        // from whatever items the list holds.
                        throw new IOException("HTTP " + response.code());
                    }
                    String json = body.string();
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // Each entry of "appealPlate" becomes one under-review notice line above the
                    // list.
                    JSONArray appealPlate = jsonObject.optJSONArray("appealPlate");
                    //爱车诉求审核中
                    if (null != appealPlate && appealPlate.length() > 0) {
                        for (int i = 0; i < appealPlate.length(); i++) {
                            TextView textView = new TextView(MineLoveCarListActivity.this);
                            textView.setText(getString(R.string.love_car_list_under_review, appealPlate.opt(i)));
                            add_text_ll.addView(textView);
                        }
                    }
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            CarNumberMessageItem carNumberMessageItem = new CarNumberMessageItem();
                            carNumberMessageItem.setPlateNumber(jsonObject1.optString("licenseNumber"));
                            // A JSON null is read back by optString as the text "null", which is
                            // stored as "0" so the detail screen gets a concrete status.
                            if ("null".equals(jsonObject1.optString("hangUpStatus"))) {
                                carNumberMessageItem.setHangUpStatus("0");
                            } else {
                                carNumberMessageItem.setHangUpStatus(jsonObject1.optString("hangUpStatus"));
                            }
                            carNumberMessageItem.setStatus(jsonObject1.optInt("status"));
                            carNumberMessageItem.setDateTime(jsonObject1.optString("bindDate"));
                            carNumberMessageItem.setCarType(jsonObject1.optString("type"));
                            // Without a "time" array the item's monthTimes stay unset and the
                            // detail screen hides its monthly section.
                            JSONArray array = jsonObject1.optJSONArray("time");
                            if (array != null) {
                                ArrayList<MonthTime> lists = new ArrayList<>();
                                for (int j = 0; j < array.length(); j++) {
                                    MonthTime monthTime = new MonthTime();
                                    monthTime.setParkingName(array.optJSONObject(j).optString("parkingName"));
                                    monthTime.setStopTime(array.optJSONObject(j).optString("stopTime"));
                                    monthTime.setTime(array.optJSONObject(j).optString("time"));
                                    lists.add(monthTime);
                                }
                                carNumberMessageItem.setMonthTimes(lists);
                            }
                            // Rows with an empty or missing licenseNumber are parsed but dropped,
                            // since optString returns "" for a missing key.
                            if (!jsonObject1.optString("licenseNumber").equals("")) {
                                carNumberMessageItems.add(carNumberMessageItem);
                            }
                        }
                    }

                    if (carNumberMessageItems.size() > 0) {
                        // Default "1" means nothing is stored yet. With plates [A, B]: stored "1"
                        // becomes A, stored "C" is removed, stored "B" is kept.
                        String number = sharedPreferences.getString("reverse_seeking_vehicle_carnumber", "1");
                        if ("1".equals(number)) {
                            sharedPreferences.edit().putString("reverse_seeking_vehicle_carnumber", carNumberMessageItems.get(0).getPlateNumber()).commit();
                        } else {
                            //如果存放车牌信息的sp文件不存在该车，则清空存放车牌号的sp文件
                            if (!isEsit(number)) {
                                sharedPreferences.edit().remove("reverse_seeking_vehicle_carnumber").commit();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //添加车牌adapter
                MineLoveCarActivityAdapter adapter = new MineLoveCarActivityAdapter(MineLoveCarListActivity.this, carNumberMessageItems);
                my_car_lv.setAdapter(adapter);
                // Needed when the ListView sits in a scrolling parent and must show every row at
                // full height.
                setListViewHeightBasedOnChildren(my_car_lv);
                // Adds a second kind of notice, for parsed plates whose status is 1001.
                getAppealCarNumber(carNumberMessageItems);
                // The ListView shows this layout only while the adapter has no items; its own add
                // button opens the same add screen as the main button.
                if (!iSHaveEmptyView) {
                    View emptyView = LayoutInflater.from(MineLoveCarListActivity.this).inflate(R.layout.layout_add_car, null);
                    ((ViewGroup) my_car_lv.getParent()).addView(emptyView);
                    my_car_lv.setEmptyView(emptyView);
                    ButtonBgUi button = (ButtonBgUi) emptyView.findViewById(R.id.add_car);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击添加车辆时
                            Intent bb_add_car_intent = new Intent(MineLoveCarListActivity.this, MineLoveCarActivity.class);
                            bb_add_car_intent.putExtra("projectType", 2);
                            startActivityForResult(bb_add_car_intent, MINELOVEREQUEST);
                        }
                    });
                    iSHaveEmptyView = true;
                }
                // With zero plates the empty view's add button takes over; with more than two the
                // main add button is hidden.
                if (carNumberMessageItems.size() > 2 || carNumberMessageItems.size() == 0) {
                    button.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                // If no empty view exists yet, the network-notice layout becomes the empty view
                // and its text field is kept in mTextView.
                if (!iSHaveEmptyView) {
                    View emptyView = LayoutInflater.from(MineLoveCarListActivity.this).inflate(R.layout.layout_emptyview, null);
                    mTextView = (TextView) emptyView.findViewById(R.id.text_notify);
                    ((ViewGroup) my_car_lv.getParent()).addView(emptyView);
                    my_car_lv.setEmptyView(emptyView);
                    iSHaveEmptyView = true;
                }
                //空视图可能是添加车辆的布局，此时没有提示文本
                if (mTextView != null) {
                    mTextView.setText(getString(R.string.network_notify));
                }
                Toast.makeText(getApplicationContext(), MineLoveCarListActivity.this.getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 获取审核中的车牌
     *
     * @param carNumberMessageItems
     */
    private void getAppealCarNumber(ArrayList<CarNumberMessageItem> carNumberMessageItems) {
        // Reads the status set during parsing and writes one line into add_text_ll for each plate
        // with status 1001.
        for (int i = 0; i < carNumberMessageItems.size(); i++) {
            int status = carNumberMessageItems.get(i).getStatus();
            if (status == 1001) {
                TextView textView = new TextView(this);
                textView.setText(getString(R.string.love_car_list_be_review, carNumberMessageItems.get(i).getPlateNumber()));
                add_text_ll.addView(textView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the add button is registered with this listener; other ids fall through the
            // switch unhandled.
            case R.id.add_car_number_bt:
                //添加车牌
                Intent bb_add_car_intent = new Intent(MineLoveCarListActivity.this, MineLoveCarActivity.class);
                bb_add_car_intent.putExtra("projectType", 2);
                startActivityForResult(bb_add_car_intent, MINELOVEREQUEST);
                break;
        }
    }

    /**
     * Linear scan that stays true once any plate matches; number must not be null, since equals is
     * called on it.
     */
    public boolean isEsit(String number) {
        boolean esit = false;
        for (int i = 0; i < carNumberMessageItems.size(); i++) {
            if (number.equals(carNumberMessageItems.get(i).getPlateNumber())) {
                esit = true;
            }
        }
        return esit;
    }

    /**
     * 根据所有子项的高度设置listView的高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // A null list or one without an adapter is left unchanged.
        if (listView == null) {
            return;
        }
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh with a null convertView and measured with unspecified specs (0,
        // 0), so it reports its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // 计算子项View 的宽高
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds count − 1 dividers. For example, 3 rows of 100 px with a 2 px divider give 300 + 2
        // × 2 = 304 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
