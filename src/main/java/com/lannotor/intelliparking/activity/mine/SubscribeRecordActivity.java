/*
 * Lists a park's visitor reservation records page by page, grouped by day, with an optional day
 * filter chosen in a date picker. start() packs the park, user and admin extras; onCreate reads
 * them, builds the list, requests page 0 and then builds the picker. getRecord2 posts the park id,
 * an identity (admin name with userType 0 or user id with userType 1), the optional findDate and
 * the page, and handlerData folds the returned rows into one map per day. The flags page,
 * isFilter, isNoLoadMore, mNoMoreData and isFirsLoad share state across calls: picking a day
 * resets to page 0 and replaces the list, while load-more increments the page and appends to it.
 */
package com.lannotor.intelliparking.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.VisitorRecordAdapter;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.VisitorQuery;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RefreshListView1;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.widget.CustomDatePicker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
 * 预约访客记录
 */
public class SubscribeRecordActivity extends BaseActivity {
    /**
     * Created in initTimeSelect, which runs after the first request; showTimeSelect checks for
     * null so an early tap does nothing.
     */
    private CustomDatePicker customDatePicker2;

    private static final String PARKID = "parkId";
    private static final String PARKADMINNAME = "parkadminname";
    private static final String ISADMIN = "isadmin";
    private static final String USERID = "userid";
    private RefreshListView1 mListView;
    /**
     * Backing list shared with the adapter; each entry has "date" (first ten characters of a
     * record's startTime) and "list", an ArrayList of plate numbers for that day.
     */
    private List<Map<String,Object>> mData;
    private VisitorRecordAdapter mVisitorAdapter;
    private String mParkId,mParkAdminName,mTimeStr,mUserId;
    private ImageView mImg_time;

    private boolean isAdmin = false;
    /**
     * Zero-based page sent to the server; raised before a load-more request and lowered again if
     * that request fails.
     */
    private int page = 0;

    /**
     * Set when a reply has no rows; blocks further load-more requests until a new day is picked.
     */
    private boolean mNoMoreData = false;
    /**
     * Only when true does getRecord2 create the loading dialog; a day pick sets it again, so
     * load-more pages show just the list footer.
     */
    private boolean isFirsLoad = true;
    /**
     * Once a day is picked this stays true, so every later request, including load-more, carries
     * findDate.
     */
    private boolean isFilter  = false;
    /**
     * Also tells handlerData whether a reply is a fresh query (clear or start new groups) or an
     * appended page (merge into the last day group).
     */
    private boolean isNoLoadMore = true;// 下拉加载更多变量，true不继续加载，false继续加载
    protected Dialog dialog;
    /**
     * Makes sure the empty view is inflated and attached to the list's parent once, whichever
     * callback comes first.
     */
    private boolean iSHaveEmptyView =false;
    private TextView mTextView;

    /**
     * 跳转方法
     * @param context
     */
    public static void start(Context context,String parkId,String userId,String parkAdminName,boolean isAdmin) {
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context.
        Intent intent = new Intent(context, SubscribeRecordActivity.class);
        intent.putExtra(PARKID,parkId);
        intent.putExtra(PARKADMINNAME,parkAdminName);
        intent.putExtra(ISADMIN,isAdmin);
        intent.putExtra(USERID,userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_record);
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color)
                .fitsSystemWindows(true)
                .init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("");
        btn_right.setBackgroundResource(R.drawable.ic_visitor_record_date_white);
        // The title bar's right button opens the same date picker as the adapter's image click.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeSelect();
            }
        });
        setTitle(getString(R.string.visitor_subscribe_records));
        getIntentData();
        initView();
        setListener();
        // The first request goes out before the picker sets mTimeStr; this is harmless because
        // isFilter is still false, so findDate is not sent.
        getRecord2();
        initTimeSelect();
    }


    private void getIntentData() {
        Intent intent = getIntent();
        // With no Intent the ids stay null and isAdmin stays false, and the request is still sent.
        if(intent!=null) {
            mParkId = intent.getStringExtra(PARKID);
            mParkAdminName = intent.getStringExtra(PARKADMINNAME);
            isAdmin = intent.getBooleanExtra(ISADMIN,false);
            mUserId = intent.getStringExtra(USERID);
        }
    }

    private void initView() {
        mListView = (RefreshListView1) findViewById(R.id.listview);
        mData = new ArrayList<>();
        mVisitorAdapter = new VisitorRecordAdapter(this, mData, new VisitorRecordAdapter.ImageClickListener() {
            @Override
            public void imageClick() {
                showTimeSelect();
            }
        });
        mListView.setAdapter(mVisitorAdapter);
        mListView.gongHeadView();
        mListView.setOnRefreshListener(new RefreshListView1.OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                // Pull-down does not reload; it only hides the header.
                mListView.hideHeaderView();
            }

            @Override
            public void onLoadingMore() {
                // At the end of data, the toast appears only if something is listed, and the
                // footer is hidden after 300 ms instead of sending a request.
                if (mNoMoreData) {
                    if (mData.size() > 0) {
                        Toast.makeText(SubscribeRecordActivity.this, getString(R.string.visitor_subscribe_no_more_records), Toast.LENGTH_SHORT).show();
                    }
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mListView.hideFooterView();
                                }
                            });
                        }
                    }, 300);
                } else {
                    // The page is raised before the call; onFailure lowers it again so the next
                    // pull asks for the same page.
                    page++;
                    isNoLoadMore = false;
                    getRecord2();
                }
            }
        });
    }

    private void setListener() {
    }

    private void initTimeSelect() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        Date nowDate = new Date(System.currentTimeMillis());
        calendar.setTime(date);
        // Picker range runs from two years before now to two years after: -2 years, then +4 from
        // that point, so with year Y the range is Y-2 to Y+2.
        calendar.add(Calendar.YEAR, -2);
        date = calendar.getTime();
        calendar.add(Calendar.YEAR,4);
        Date afterDate = calendar.getTime();
        // 比如："2000-01-01 00:00"
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        String beginTime = sdf.format(date);
        String endTime = sdf.format(afterDate);
        String[] arr = now.split(" ");
        // Splitting "yyyy-MM-dd HH:mm" at the space keeps the day, which is the picker's initial
        // selection.
        mTimeStr = arr[0];
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Keeps the first ten characters, the length of a yyyy-MM-dd day, which becomes
                // findDate.
                mTimeStr = time.substring(0, 10);
                isFilter = true;
                isNoLoadMore = true;
                // Resetting the page, the end flag and isNoLoadMore makes the next reply replace
                // the list instead of appending to it.
                page = 0;
                mNoMoreData = false;
                isFirsLoad = true;
                getRecord2();
            }
        }, beginTime,endTime);
        customDatePicker2.showSpecificTime(false);
        customDatePicker2.setIsLoop(true);

    }

    private void showTimeSelect() {
        if(customDatePicker2 != null) {
            customDatePicker2.show(mTimeStr);
        }
    }

    private void getRecord2() {
        // The loading dialog is created only for the first load or after a day pick; later
        // callbacks still dismiss the dialog field.
        if(isFirsLoad) {
            dialog=DialogTools.createLoaDialog(this);
            dialog.show();
            isFirsLoad = false;
        }
        //创建提交的数据
        Map<String,Object> par_map=new HashMap<>();
        par_map.put("parkId",mParkId);
        // Admins are identified by parkadminname with userType 0, other users by userid with
        // userType 1.
        if(isAdmin){
            par_map.put("userType",0);
            par_map.put("userId",mParkAdminName);
        }else {
            par_map.put("userType",1);
            par_map.put("userId",mUserId);
        }
        if(isFilter){
            par_map.put("findDate",mTimeStr);
        }
        par_map.put("page",page);
        //map转RequestBody
        RequestBody requestBody= RetrofitUtils.getRequestBodyObject(par_map);
        //创建Retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        //设置接口
        VisitorQuery visitorQuery= retrofit.create(VisitorQuery.class);
        Call<ResponseBody> call = visitorQuery.visitorQuery(requestBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Footer and dialog are cleared before parsing, so they close even when parsing
                // fails.
                mListView.hideFooterView();
                dialog.dismiss();
                try {
                    // A missing body becomes "", which makes the JSONObject constructor throw; the
                    // exception is only logged, and the empty view is still set up below.
                    String string = response.body() == null ? "" : response.body().string();
                    //解析数据
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject=new JSONObject(string);
                    int s =jsonObject.optInt("flag");
                    // A flag of 0, or a missing flag, shows the server message and leaves the list
                    // and page unchanged.
                    if(s==0){
                        Toast.makeText(SubscribeRecordActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }else {
                        handlerData(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(!iSHaveEmptyView){
                    View view  = LayoutInflater.from(SubscribeRecordActivity.this).inflate(R.layout.layout_emptyview,null);
                    mTextView = (TextView)view.findViewById(R.id.text_notify);
                    ((ViewGroup)mListView.getParent()).addView(view);
                    mListView.setEmptyView(view);
                    iSHaveEmptyView = true;
                }
                // The text is set on every reply, but the ListView shows the empty view only while
                // the adapter has no rows.
                mTextView.setText(getString(R.string.visitor_subscribe_current_no_records));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only load-more requests roll back; for example, if page 2 fails the page returns
                // to 1, so the next pull retries page 2.
                if (!isNoLoadMore) {
                    page--;
                }
                dialog.dismiss();
                mListView.hideFooterView();
                if(!iSHaveEmptyView){
                    View view  = LayoutInflater.from(SubscribeRecordActivity.this).inflate(R.layout.layout_emptyview,null);
                    mTextView = (TextView)view.findViewById(R.id.text_notify);
                    ((ViewGroup)mListView.getParent()).addView(view);
                    mListView.setEmptyView(view);
                    iSHaveEmptyView = true;
                }
                mTextView.setText(getString(R.string.network_notify));
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A missing startTime or plateNo makes getString throw; that throw passes up to onResponse's
     * catch, so the page is dropped.
     */
    private void handlerData(JSONObject jsonObject) throws JSONException {
        // Only a fresh day-filtered query clears the list; on the very first load the list is
        // already empty.
        if(isFilter && isNoLoadMore){
            mData.clear();
        }
        JSONArray array = jsonObject.optJSONArray("data");
        if (array != null && array.length() > 0) {
            // Flattens each row to orderDate and plateNo before grouping.
            ArrayList<Map<String,String>> tempList = new ArrayList<>();
            for (int i=0;i<array.length();i++){
                Map<String,String> map = new HashMap<>();
                JSONObject jObject = array.getJSONObject(i);
                map.put("orderDate",jObject.getString("startTime"));
                map.put("plateNo",jObject.getString("plateNo"));
                tempList.add(map);
            }
            String lastTime = "";
            Map<String,Object> tempMap = null;
            ArrayList<String>tempArray = null;
            // 加载更多时，把上一页最后一天的分组取出来继续追加
            if(!isNoLoadMore && mData.size() > 0){
                tempMap= mData.get(mData.size() - 1);
                lastTime = (String) tempMap.get("date");
                tempArray = (ArrayList<String>) tempMap.get("list");
                // The carried group is removed here and added back after merging, so one day split
                // across two pages stays one entry.
                mData.remove(mData.size() - 1);
            }
            // Only consecutive rows with the same day are merged: days A, A, B give group A with
            // two plates and group B with one, but A, B, A gives three groups.
            for(int j=0;j<tempList.size();j++){
                String tempTile =tempList.get(j).get("orderDate").substring(0,10);
                // lastTime is empty only on the first row of a query that has no carried group,
                // which starts the first group.
                if(lastTime.equals("")){
                    lastTime = tempTile;
                    tempMap = new HashMap<>();
                    tempMap.put("date",lastTime);
                    tempArray = new ArrayList<>();
                }
                if(lastTime.equals(tempTile)){
                    tempArray.add(tempList.get(j).get("plateNo"));
                }else {
                    tempMap.put("list",tempArray);
                    mData.add(tempMap);
                    lastTime = tempTile;
                    tempMap = new HashMap<>();
                    tempMap.put("date",lastTime);
                    tempArray = new ArrayList<>();
                    tempArray.add(tempList.get(j).get("plateNo"));
                }
            }
            // Stores the last open group; tempMap cannot be null here because the array had at
            // least one row.
            tempMap.put("list",tempArray);
            mData.add(tempMap);
            mVisitorAdapter.notifyDataSetChanged();
        } else {
            // An empty page marks the end of data; the page number is not lowered, so load-more
            // stays blocked until a day is picked.
            mNoMoreData = true;
            // On page 0 the list is cleared and the toast says whether the chosen day or the whole
            // query has no records.
            if (page == 0) {
                mData.clear();
                mVisitorAdapter.notifyDataSetChanged();
                Toast.makeText(this, isFilter?getString(R.string.visitor_subscribe_the_day_no_records):getString(R.string.visitor_subscribe_no_records), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.visitor_subscribe_no_more_records), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
