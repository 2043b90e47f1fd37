/*
 * Lets the user pick one of the wash member's cars and hands the chosen plate back as an activity
 * result. onCreate sets up the navigation, initView wires the RecyclerView and its click listener,
 * and getMyCarData fills the shared mData list from an asynchronous request. A row click puts the
 * plate into the result intent and finishes the screen.
 */
package com.lannotor.intelliparking.washcar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WashChoseCarListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private WashInvoiceCarListAdapter mAdapter;
    private ArrayList<WashCarNumItem> mData;
    private String flag;
    private String userId;
    private RelativeLayout mEmpty_View;
    private TextView mTextNotify;
    private Dialog dialog;

    /**
     * Starts the screen without extras, so flag is null when it is launched this way.
     */
    public static void start(Context context){
        Intent starter = new Intent(context,WashChoseCarListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_carlist);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        flag = getIntent().getStringExtra("flag");
        tv_title.setText(getResources().getString(R.string.monthcard_change_the_vehicle));
        initView();

        userId = Utils.getUserId(this);
        // A null id also passes this check. The id only gates the request, because the request
        // itself sends SmallWashActivity.washUsreId.
        if(!"".equals(userId)){
            getMyCarData();
        }
    }

    private void initView() {
    	mRecyclerView = (RecyclerView)findViewById(R.id.recyclerview_car);
        mEmpty_View = (RelativeLayout) findViewById(R.id.empty_view);
        mTextNotify = (TextView) findViewById(R.id.text_notify);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mData = new ArrayList<>();
        // The position comes from the view tag set in onBindViewHolder. The result extra key is
        // carNumber, with RESULT_OK, and finish returns control to the caller.
        mAdapter = new WashInvoiceCarListAdapter(this, mData, new WashInvoiceCarListAdapter.OnItemCLickListener() {
            @Override
            public void onItemClick(View v, int position) {
            	Intent intent=new Intent();
            	intent.putExtra("carNumber", mData.get(position).getPlateNo());
            	setResult(RESULT_OK, intent);               
            	finish();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    public void getMyCarData(){
    	// Each call creates a new dialog and replaces the field.
    	dialog=DialogTools.createLoaDialog(this);
    	dialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("memId", SmallWashActivity.washUsreId);

    	Call<BaseItem<BaseTwoDataItem<WashCarNumItem>>> call = RetrofitManage.getStandardInterface().getCarInfo(params);
        call.enqueue(new Callback<BaseItem<BaseTwoDataItem<WashCarNumItem>>>() {
            @Override
            public void onResponse(Call<BaseItem<BaseTwoDataItem<WashCarNumItem>>> arg0,
                                   Response<BaseItem<BaseTwoDataItem<WashCarNumItem>>> response) {
            	BaseItem<BaseTwoDataItem<WashCarNumItem>> washCarInfo=response.body();
            	dialog.dismiss();
                if(washCarInfo != null && washCarInfo.getSuccess()){
                	// A successful reply with a null list, or a false success flag, leaves the
                	// list empty without showing the notice view; only a transport failure shows
                	// it.
                	if(washCarInfo.getData().getData()!=null){
            			mData.addAll(washCarInfo.getData().getData());
            			mAdapter.notifyDataSetChanged();
            		}
                }

            }

            @Override
            public void onFailure(Call<BaseItem<BaseTwoDataItem<WashCarNumItem>>> call, Throwable t) {
                dialog.dismiss();
                // The empty view is declared in the layout and only made visible here, not
                // inflated.
                mEmpty_View.setVisibility(View.VISIBLE);
                mTextNotify.setText(R.string.network_notify);
                Utils.showToast(WashChoseCarListActivity.this,getString(R.string.network_notify));
            }
        });
    }
}
