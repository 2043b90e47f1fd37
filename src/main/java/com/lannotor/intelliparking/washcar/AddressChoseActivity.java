/*
 * Lets the user pick a wash-card area from a fixed list or from earlier picks, then opens
 * ByMonthCarActivity or ByTimesCarActivity depending on the CARD_TYPE extra (1 or 2). Picks from
 * the fixed list are added to a history, which is kept in shared preferences as a JSON string
 * array under "wash_area_history". onCreate must run initView and initData before the two button
 * builders, because those builders add to the layouts and read the lists that the first two
 * create.
 */
package com.lannotor.intelliparking.washcar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.utils.FlexBoxLayout;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddressChoseActivity extends BaseActivity {

    private FlexBoxLayout historyBoxLayout;
    private FlexBoxLayout currentBoxLayout;
    private List<String> currentAddress;
    private List<String> historyAddress;
    private int cardType;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_chose);
        setTitle("洗车卡区域");

        btn_left.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.VISIBLE);

        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);

        btn_right.setText("");

        initView();
        initData();
        initCurrentButton();
        initHistoryButton();
    }

    private void initData() {
        // Defaults to -1 when the extra is absent. In that case no button opens a purchase screen,
        // though a history tap still finishes this activity.
        cardType = getIntent().getIntExtra("CARD_TYPE",-1);

        sharedPreferencesUtils = new SharedPreferencesUtils();
        preferences = sharedPreferencesUtils.getSharedPreferences(this);

        currentAddress = new ArrayList<>();

        // Builds 29 labels from a fixed prefix plus the square of the index, e.g. i = 3 gives the
        // prefix followed by 9.
        for (int i = 0; i < 29; i++) {
            currentAddress.add("广东深圳" + i * i);
        }

        // "wash_area_history" holds the history as a JSON string array. The default "1" means nothing was saved
        // yet, which gives an empty list.
        String wcha = preferences.getString("wash_area_history", "1");
        if ("1".equals(wcha)) {
            historyAddress = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            historyAddress = gson.fromJson(wcha, new TypeToken<List<String>>() {
            }.getType());
        }

    }

    private void initView() {
        historyBoxLayout = (FlexBoxLayout) findViewById(R.id.history_flexBoxLayout);
        historyBoxLayout.setHorizontalSpace(Utils.dip2px(this,4));
        historyBoxLayout.setVerticalSpace(Utils.dip2px(this,4));

        currentBoxLayout = (FlexBoxLayout) findViewById(R.id.current_flexBoxLayout);
        currentBoxLayout.setHorizontalSpace(Utils.dip2px(this,4));
        currentBoxLayout.setVerticalSpace(Utils.dip2px(this,4));
    }

    /**
     * Adds one button per history entry, in stored order. finalI is copied so that each listener
     * reads its own entry when tapped. A history tap passes the address on and finishes this
     * screen, while a tap on the fixed list does not.
     */
    private void initHistoryButton() {

        for (int i = 0; i < historyAddress.size(); i++) {
            Button button = new Button(this);
            button.setTextColor(getResources().getColor(R.color.smallstopcar_black));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setText(historyAddress.get(i));

            button.setPadding(Utils.dip2px(this, 10),Utils.dip2px(this, 10),Utils.dip2px(this, 10),Utils.dip2px(this, 10));

            button.setBackground(getResources().getDrawable(R.drawable.address_gray_stroke_button));

            historyBoxLayout.addView(button);
            final int finalI = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String address = historyAddress.get(finalI);

                    if(cardType == 1){
                        Intent intent = new Intent(AddressChoseActivity.this,ByMonthCarActivity.class);
                        intent.putExtra("address",address);
                        startActivity(intent);
                    }

                    if(cardType == 2){
                        Intent intent = new Intent(AddressChoseActivity.this,ByTimesCarActivity.class);
                        intent.putExtra("address",address);
                        startActivity(intent);
                    }
                    finish();
                }
            });

        }
    }

    private void initCurrentButton() {

        for (int i = 0; i < currentAddress.size(); i++) {
            Button button = new Button(this);
            button.setTextColor(getResources().getColor(R.color.smallstopcar_black));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setText(currentAddress.get(i));
            button.setPadding(Utils.dip2px(this, 10),Utils.dip2px(this, 10),Utils.dip2px(this, 10),Utils.dip2px(this, 10));
            button.setBackground(getResources().getDrawable(R.drawable.address_gray_stroke_button));
            currentBoxLayout.addView(button);
            final int finalI = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Records the area only if it is not already in the history, then saves. The
                    // history buttons on screen are not rebuilt here, so a new entry shows only
                    // the next time this activity is created.
                    if (isSave(currentAddress.get(finalI))) {
                        historyAddress.add(currentAddress.get(finalI));
                        saveData();
                    }

                    String address = currentAddress.get(finalI);

                    if(cardType == 1){
                        Intent intent = new Intent(AddressChoseActivity.this,ByMonthCarActivity.class);
                        intent.putExtra("address",address);
                        startActivity(intent);
                    }

                    if(cardType == 2){
                        Intent intent = new Intent(AddressChoseActivity.this,ByTimesCarActivity.class);
                        intent.putExtra("address",address);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Drops the oldest entry (index 0) once when the list has more than 9 entries, then writes the
     * list synchronously with commit. E.g. 9 saved entries plus a new pick make 10; index 0 is
     * dropped and 9 are stored.
     */
    private void saveData() {
        Gson gson = new Gson();
        if (historyAddress.size() > 9) {
            historyAddress.remove(0);
        }
        String hisAdd = gson.toJson(historyAddress);
        preferences.edit().putString("wash_area_history",hisAdd).commit();
    }

    /**
     * Returns true when no history entry equals uid, meaning the area may be added. A match at any
     * index returns false at once.
     */
    private boolean isSave(String uid) {
        for (int i = 0; i < historyAddress.size(); i++) {
            if (historyAddress.get(i).equals(uid)) {
                return false;
            }
        }
        return true;
    }
}
