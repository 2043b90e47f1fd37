/*
 * Fetches merchant advertisement records from the server and lists them, choosing one of two
 * requests from the "queryStatus" intent extra. onCreate sets up the title bar and the list with
 * its header and empty view, then initData shows a loading dialog, reads the park id from the
 * intent and the user id from shared preferences, and sends the matching request. Each callback
 * parses the JSON reply by hand, appends records to merchantInfos and hands them to the adapter
 * with parkId and the reply's "redPackets" value. Failures and empty results dismiss the dialog
 * and show a message in the empty view.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.MerchantoffersAdapter;
import com.lannotor.intelliparking.activity.enity.AdMerchantInfo;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.QueryAdMerchantByParkIdInterface;
import com.lannotor.intelliparking.service.QueryAdMerchantByUserIdInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;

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

public class MerchantOffersActivity extends BaseActivity implements View.OnClickListener {
    private ListView merchant_offers_lv;
    private MerchantoffersAdapter merchoOffAdapter;
    /**
     * Loading dialog created and shown in initData; every response path, including showLoadError,
     * dismisses it.
     */
    protected Dialog dialog;
    /**
     * Created in initData before any request is sent, so the callbacks can append parsed records
     * to it.
     */
    private ArrayList<AdMerchantInfo> merchantInfos;
    /**
     * Starts as the intent's "parkId" extra; the by-user request overwrites it with the park id
     * from the server reply.
     */
    private String parkId;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private SharedPreferences p;
    private String userId;
    private TextView mTextView;
    /**
     * Lives beside the list in the list's parent; it appears only once setEmptyView is called on
     * the list.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_offers);
        // Colours the status bar and makes the content fit the system windows so the layout does
        // not sit under the status bar.
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        // btn_right and btn_left are not declared here, so they come from BaseActivity; the left
        // one becomes a text-less back icon.
        btn_right.setVisibility(View.GONE);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        setTitle(getString(R.string.merchant_offers_message));
        // initView must run before initData, because the request callbacks write to the list and
        // the empty view's text.
        initView();
        initData();
    }

    private void initData() {
        merchantInfos = new ArrayList<>();
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        parkId = getIntent().getStringExtra("parkId");
        sharedPreferencesUtils = new SharedPreferencesUtils();
        p = sharedPreferencesUtils.getSharedPreferences(this);
        // Falls back to an empty string when no user id is saved; the request is still sent with
        // that value.
        userId = p.getString("user_id", "");
        String queryStatus = getIntent().getStringExtra("queryStatus");
        // "money" queries by park and "merchant" by user; any other value, or a missing extra,
        // sends no request.
        if ("money".equals(queryStatus)) {
            GetMerchantByParkId();
        } else if ("merchant".equals(queryStatus)) {
            GetMerchantByUserId();
        }
    }

    private void initView() {
        // Inflated without a parent and added before any adapter is set, as older Android versions
        // require for header views.
        View headView = LayoutInflater.from(this).inflate(R.layout.machant_offers_lv_heard_item, null);
        merchant_offers_lv = (ListView) findViewById(R.id.merchant_message_lv);
        merchant_offers_lv.addHeaderView(headView);
        // ListView.setEmptyView only toggles visibility, so the empty view is attached to the
        // list's parent here to be part of the layout.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        mTextView = (TextView) emptyView.findViewById(R.id.text_notify);
        ((ViewGroup) merchant_offers_lv.getParent()).addView(emptyView);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Shared error path for a null body, unreadable or unparsable replies and network failures; it
     * shows the network notice in both the empty view and a long toast.
     */
    private void showLoadError() {
        dialog.dismiss();
        mTextView.setText(getString(R.string.network_notify));
        merchant_offers_lv.setEmptyView(emptyView);
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
    }

    /**
     * Posts userId and parkId and fills the list from the reply.
     */
    private void GetMerchantByParkId() {
        HashMap<String, String> paramsHash = new HashMap<>();
        paramsHash.put("userId", userId);
        paramsHash.put("parkId", parkId);
        RequestBody body = RetrofitUtils.getRequestBody(paramsHash);
        // No converter factory is added, so the reply arrives as a raw ResponseBody and is parsed
        // with org.json below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)//设置网络请求的Url地址
                .build();
        QueryAdMerchantByParkIdInterface qabp = retrofit.create(QueryAdMerchantByParkIdInterface.class);
        Call<ResponseBody> call = qabp.getMerchantByParkId(body);
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // so the view updates inside them are allowed.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit gives a null body for non-2xx responses, whose content goes to
                    // errorBody instead.
                    if (response.body() == null) {
                        showLoadError();
                        return;
                    }
                    // string() consumes the body stream and can throw IOException, which falls to
                    // the catch below.
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    // optInt yields 0 when "flag" is missing or not a number, so such a reply is
                    // treated like a refusal; for example {"flag":0,"msg":"x"} shows "x" in a
                    // toast and the empty view, while any other flag such as 1 takes the list
                    // branch.
                    int s = jsonObject.optInt("flag");
                    if (s == 0) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        mTextView.setText(jsonObject.optString("msg"));
                        merchant_offers_lv.setEmptyView(emptyView);
                    } else {
                        dialog.dismiss();
                        // optJSONArray returns null when the key is absent or not an array; null
                        // and an empty array both lead to the no-record message.
                        JSONArray jsonArray = jsonObject.optJSONArray("adMerchantInfo");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AdMerchantInfo ad = new AdMerchantInfo();
                                // opt getters fill missing text fields with "" and missing numbers
                                // with 0 rather than throwing.
                                ad.setCompanyTel(jsonArray.optJSONObject(i).optString("companyTel"));
                                ad.setCompanyAddress(jsonArray.optJSONObject(i).optString("companyAddress"));
                                ad.setCompanyIntro(jsonArray.optJSONObject(i).optString("companyIntro"));
                                ad.setCompanyId(jsonArray.optJSONObject(i).optString("companyId"));
                                ad.setCompanyAdPic(jsonArray.optJSONObject(i).optString("companyAdPic"));
                                ad.setCompanyPic(jsonArray.optJSONObject(i).optString("companyPic"));
                                ad.setCompanyName(jsonArray.optJSONObject(i).optString("companyName"));
                                ad.setCompanyPacketsNum(jsonArray.optJSONObject(i).optInt("companyPacketsNum"));
                                ad.setCreateDate(jsonArray.optJSONObject(i).optString("createDate"));
                                ad.setCompanyViews(jsonArray.optJSONObject(i).optInt("companyViews"));
                                merchantInfos.add(ad);
                            }
//                    商户优惠适配信息
                            merchoOffAdapter = new MerchantoffersAdapter(MerchantOffersActivity.this, merchantInfos, parkId, jsonObject.optInt("redPackets"));
                            // The adapter also gets parkId and the top-level "redPackets" value,
                            // which becomes 0 if absent.
                            merchant_offers_lv.setAdapter(merchoOffAdapter);

                        } else {
                            // Reached on a successful flag with no records; the empty view shows
                            // the no-record text while the toast shows the server's msg.
                            mTextView.setText(getString(R.string.bill_expenses_no_record));
                            merchant_offers_lv.setEmptyView(emptyView);
                            Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (IOException e) {
                    // IOException comes from reading the body and JSONException from text that is
                    // not a JSON object; both end in showLoadError.
                    e.printStackTrace();
                    showLoadError();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Called for transport failures such as no connection or a timeout, and also when
                // the request cannot be built or the callback throws.
                showLoadError();
            }
        });

    }

    /**
     * Posts userId with a fixed queryStatus of "merchant"; unlike the park query it sends no park
     * id and learns it from the reply.
     */
    private void GetMerchantByUserId() {
        HashMap<String, String> paramsHash = new HashMap<>();
        paramsHash.put("userId", userId);
        paramsHash.put("queryStatus", "merchant");
        RequestBody body = RetrofitUtils.getRequestBody(paramsHash);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)//设置网络请求的Url地址
                .build();
        QueryAdMerchantByUserIdInterface qabp = retrofit.create(QueryAdMerchantByUserIdInterface.class);
        Call<ResponseBody> call = qabp.queryAdMerchantByUserId(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        showLoadError();
                        return;
                    }
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    // Here success is only a flag of exactly 2; 0, 1 or a missing flag all go to
                    // the message branch below.
                    if (jsonObject.optInt("flag") == 2) {
                        dialog.dismiss();
                        dialog.dismiss();
                        JSONArray jsonArray = jsonObject.optJSONArray("adMerchantInfo");
                        JSONObject jsonPark = jsonObject.optJSONObject("parkInfo");
                        // Replaces the intent's park id with the server's, so the adapter below
                        // receives the park from parkInfo; a missing "parkId" key gives "".
                        parkId = jsonPark.optString("parkId");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AdMerchantInfo ad = new AdMerchantInfo();
                                // Same field mapping as the park query, in a different order.
                                ad.setCompanyAddress(jsonArray.optJSONObject(i).optString("companyAddress"));
                                ad.setCompanyIntro(jsonArray.optJSONObject(i).optString("companyIntro"));
                                ad.setCompanyId(jsonArray.optJSONObject(i).optString("companyId"));
                                ad.setCompanyAdPic(jsonArray.optJSONObject(i).optString("companyAdPic"));
                                ad.setCompanyPic(jsonArray.optJSONObject(i).optString("companyPic"));
                                ad.setCompanyName(jsonArray.optJSONObject(i).optString("companyName"));
                                ad.setCompanyTel(jsonArray.optJSONObject(i).optString("companyTel"));
                                ad.setCompanyPacketsNum(jsonArray.optJSONObject(i).optInt("companyPacketsNum"));
                                ad.setCreateDate(jsonArray.optJSONObject(i).optString("createDate"));
                                ad.setCompanyViews(jsonArray.optJSONObject(i).optInt("companyViews"));
                                merchantInfos.add(ad);
                            }
//                    商户优惠适配信息
                            merchoOffAdapter = new MerchantoffersAdapter(MerchantOffersActivity.this, merchantInfos, parkId, jsonObject.optInt("redPackets"));
                            // Built exactly as in the park query, but with the parkId taken from
                            // this reply.
                            merchant_offers_lv.setAdapter(merchoOffAdapter);

                        } else {
                            // Success flag but no records: the empty view shows the no-record text
                            // and the toast the server's msg.
                            mTextView.setText(getString(R.string.bill_expenses_no_record));
                            merchant_offers_lv.setEmptyView(emptyView);
                            Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Any flag other than 2 shows the server's msg in both the toast and the
                        // empty view.
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        mTextView.setText(jsonObject.optString("msg"));
                        merchant_offers_lv.setEmptyView(emptyView);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Same handling as the park query: unreadable or unparsable replies show the
                    // network notice.
                    showLoadError();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures use the same network notice as parse errors.
                showLoadError();
            }
        });

    }

}
