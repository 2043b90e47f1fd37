/*
 * Shows a grid of four card options and lets the user select one; the first option is selected
 * when the screen opens. The city button opens AddressChoseActivity with CARD_TYPE 1. The right
 * title button switches to ByTimesCarActivity and closes this screen.
 */
package com.lannotor.intelliparking.washcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.widget.NoScrollGridView;

import java.util.ArrayList;

public class ByMonthCarActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private AdapterMonthCardChose mAdapter;
    private ArrayList<SystemCardItem> ctis;
    private NoScrollGridView noscrollgridview;
    /**
     * Passed as the CARD_TYPE extra; AddressChoseActivity opens ByMonthCarActivity for the value
     * 1.
     */
    private static final int CARD_TYPE = 1;
    private Button chose_city_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_month_car);
        setTitle("购买月卡");

        btn_left.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.VISIBLE);

        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);

        btn_right.setText("购买次卡");
        btn_right.setOnClickListener(this);
        // initView must come first, because initData hands the adapter to the grid that initView
        // finds. setSeclection below needs the adapter that only initData creates.
        initView();
        initData();

        mAdapter.setSeclection(0);
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        ctis = new ArrayList<>();
        mAdapter = new AdapterMonthCardChose(this, ctis);
        noscrollgridview.setAdapter(mAdapter);
        // Items are added after the adapter is attached, and the notifyDataSetChanged in onCreate
        // makes the grid show them. Price is i*9+18, which gives 18, 27, 36 and 45 for times 1 to
        // 4.
        for (int i = 0; i < 4; i++) {
            CardTypeItem cti = new CardTypeItem();

            cti.setPrice(i * 9 + 18);
            cti.setTimes(i + 1);// 1 2 3 4

            ctis.add(cti);
        }
    }

    private void initView() {
        noscrollgridview = (NoScrollGridView) findViewById(R.id.chose_month_card_type_gv);
        noscrollgridview.setOnItemClickListener(this);
        chose_city_bt = (Button) findViewById(R.id.chose_city_bt);
        chose_city_bt.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped position as selected and redraws the grid so the new choice shows.
        mAdapter.setSeclection(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chose_city_bt:
                Intent addressChoes = new Intent(this,AddressChoseActivity.class);
                addressChoes.putExtra("CARD_TYPE",CARD_TYPE);// 卡的类型
                startActivity(addressChoes);
                break;
            // Because of finish() here, back returns to the screen before this one. The city
            // button keeps this screen on the stack.
            case R.id.btn_right:
                Intent timesCard = new Intent(this,ByTimesCarActivity.class);
                startActivity(timesCard);
                finish();
                break;
            default:
        }
    }
}
