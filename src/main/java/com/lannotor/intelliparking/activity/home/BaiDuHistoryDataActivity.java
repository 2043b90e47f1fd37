/*
 * Lets the user search places by keyword through Baidu's suggestion search and keeps a history of
 * chosen places. Typing requests suggestions for BaseApplication.city, and the listener fills the
 * list. Tapping an entry that has coordinates opens MainActivity with them and appends the place
 * to saveList unless its uid is already there. saveList is stored as JSON under the preference key
 * "bdhd" and read back in onCreate to build one button per saved place in the flex layout.
 */
package com.lannotor.intelliparking.activity.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.BaseApplication;
import com.lannotor.intelliparking.activity.MainActivity;
import com.lannotor.intelliparking.activity.adapter.BaiDuAddressAdapter;
import com.lannotor.intelliparking.utils.FlexBoxLayout;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BaiDuHistoryDataActivity extends BaseActivity {

    private TextView parkingsearch_back;
    private SuggestionSearch suggestionSearch;
    private SuggestionSearchOption suggestionSearchOption;
    private List<SuggestionResult.SuggestionInfo> suggestionsInfos;
    private BaiDuAddressAdapter baiDuAddressAdapter;
    //搜索联想地址列表
    private ListView address_lv;
    private EditText editText;

    private FlexBoxLayout flexBoxLayout;
    //定义个百度搜索集合
    private List<SuggestionResult.SuggestionInfo> saveList;

    private SharedPreferencesUtils sharedPreferencesUtils;
    private SharedPreferences p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bai_du_history_data);
        setHeadVisibility(View.GONE);
        //获取本地存储类
        sharedPreferencesUtils = new SharedPreferencesUtils();
        //获取百度sharedPreferance
        p = sharedPreferencesUtils.getSharedPreferences(BaiDuHistoryDataActivity.this);

        //初始化本地保存数据
        initSaveList();

        //获取弹性盒
        flexBoxLayout = (FlexBoxLayout) findViewById(R.id.flexBoxLayout);
        //设置布局间隙
        flexBoxLayout.setHorizontalSpace(Utils.dip2px(this, 4));
        flexBoxLayout.setVerticalSpace(Utils.dip2px(this, 4));

        //百度的初始化，获取地址
        suggestionSearch = SuggestionSearch.newInstance();
        //设置搜索结果的监听
        suggestionSearch.setOnGetSuggestionResultListener(listener);
        //设置option
        suggestionSearchOption = new SuggestionSearchOption();
        //获取ListView地址列表
        address_lv = (ListView) findViewById(R.id.address_lt);
        //获取editText布局
        editText = (EditText) findViewById(R.id.home_parking_search);
        //设置ListView监听
        address_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is hidden first; MainActivity is started without finishing this screen.
                address_lv.setVisibility(View.GONE);
                //获取经纬度
                if (suggestionsInfos.get(position).pt != null) {
                    LatLng latLng = suggestionsInfos.get(position).pt;
                    Intent intent = new Intent(BaiDuHistoryDataActivity.this, MainActivity.class);
                    intent.putExtra("latLng", latLng);
                    startActivity(intent);
                    //判断是否存在
                    if (isSave(suggestionsInfos.get(position).uid)) {
                        saveList.add(suggestionsInfos.get(position));
                        //需要保存
                        saveData();
                    }
                } else {
                    Toast.makeText(BaiDuHistoryDataActivity.this, getString(R.string.find_parking_map_not_find_location_information),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        //设置editText监听，也就是点击后的联动搜索
        editText.addTextChangedListener(new BaiDuHistoryDataActivity.MyTextWatcher());
        //返回标记
        parkingsearch_back = (TextView) findViewById(R.id.parkingsearch_back);
        //设置单击事件
        parkingsearch_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回主页面
                Intent intent = new Intent(BaiDuHistoryDataActivity.this, MainActivity.class);
                // The back path passes a null latLng and dataType 2 to MainActivity and, unlike a
                // selection, finishes this screen.
                intent.putExtra("latLng", (Parcelable[]) null);
                intent.putExtra("dataType", 2);
                startActivity(intent);
                finish();
            }
        });

        //初始化保存地点
        initSaveButton();

    }

    //判断该地点是否需要保存
    private boolean isSave(String uid) {
        // Linear scan by uid; true means not found, so the place should be added.
        for (int i = 0; i < saveList.size(); i++) {
            //判断是否存在
            if (saveList.get(i).uid.equals(uid)) {
                //存在，不需要继续加了
                return false;
            }
        }
        return true;
    }

    /**
     * 保存数据
     */
    private void saveData() {
        Gson gson = new Gson();
        //判断大小
        if (saveList.size() > 9) {
            saveList.remove(0);
        }
        String s = gson.toJson(saveList);
        p.edit().putString("bdhd", s).commit();
    }

    /**
     * 初始化保存地点
     */
    private void initSaveList() {
        // "1" is the default returned when the key is missing and marks an empty history; any
        // other value is parsed as a list of SuggestionInfo.
        String json = p.getString("bdhd", "1");
        if ("1".equals(json)) {
            saveList = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            saveList = gson.fromJson(json, new TypeToken<List<SuggestionResult.SuggestionInfo>>() {
            }.getType());
            Log.e("", "");
        }
    }

    private void initSaveButton() {
        // Buttons are built only here at creation, so places saved later on this screen show up
        // the next time it opens.
        for (int i = 0; i < saveList.size(); i++) {
            //创建Button
            Button button = new Button(this);
            button.setTextColor(getResources().getColor(R.color.smallstopcar_black));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setText(saveList.get(i).key);
            //设置内边距
            button.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 10), Utils.dip2px(this, 10), Utils.dip2px(this, 10));
            //设置背景
            button.setBackground(getResources().getDrawable(R.drawable.bai_du_history_data_button_bg));
            //添加到弹性盒
            flexBoxLayout.addView(button);
            //根据下标设置参数
            int finalI = i;
            //设置按钮监听
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //获取经纬度
                    LatLng latLng = saveList.get(finalI).pt;
                    Intent intent = new Intent(BaiDuHistoryDataActivity.this, MainActivity.class);
                    intent.putExtra("latLng", latLng);
                    startActivity(intent);
                }
            });
        }
    }

    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            //首先判断EditText的字符串是否是空，如果不是空才请求
            if ("".equals(editable.toString())) {
                //设置为不显示
                address_lv.setVisibility(View.GONE);
            } else {
                //判断当前不显示就直接显示
                if (address_lv.getVisibility() != View.VISIBLE) {
                    address_lv.setVisibility(View.VISIBLE);
                }
                //请求百度联想搜索
                suggestionSearchOption.city(BaseApplication.city);
                suggestionSearch.requestSuggestion(suggestionSearchOption.keyword(editable.toString().trim()));
            }
        }
    }


    //设置地址的监听
    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            // Null results or suggestions are only logged, leaving the previous list and
            // suggestionsInfos in place.
            if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                Log.e("", "" + suggestionResult);
            } else {
                //显示搜素后的结果
                suggestionsInfos = suggestionResult.getAllSuggestions();
                Log.e("", suggestionsInfos.toString());
                baiDuAddressAdapter = new BaiDuAddressAdapter(BaiDuHistoryDataActivity.this, suggestionsInfos);
                address_lv.setAdapter(baiDuAddressAdapter);
            }
        }
    };
}
