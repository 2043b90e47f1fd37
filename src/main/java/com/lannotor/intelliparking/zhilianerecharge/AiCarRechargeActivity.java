/*
 * Shows the car-charging screen: a scan entry opens the QR capture screen, a remote-start entry
 * opens the map list, and the title bar's right button opens the charge record. The location comes
 * from the launch intent set by start, and falls back to HomeActivity's static location when it is
 * absent. getData signs the coordinates and hands them to okZhiLian. okZhiLian posts them with
 * Retrofit behind a loading dialog and parses the stations, device counts and fee policies in the
 * reply into baiDuDataInfaos, each tagged with its distance from that location. initUI must run
 * before getData, since initUI creates the list that the callback fills.
 */
package com.lannotor.intelliparking.zhilianerecharge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.enity.BaiDuDataInfao;
import com.lannotor.intelliparking.activity.home.HomeActivity;
import com.lannotor.intelliparking.activity.home.MapDataListActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.model.bean.DeviceStatsBean;
import com.lannotor.intelliparking.model.bean.FeePoliciesBean;
import com.lannotor.intelliparking.model.bean.TimedPriceBean;
import com.lannotor.intelliparking.service.SiteInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.MD5Util;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SignHelp;
import com.lannotor.intelliparking.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import kanics.library.zxing.android.CaptureActivity;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AiCarRechargeActivity extends BaseActivity {

    /**
     * Title bar container, recolored in onCreate to match the status bar.
     */
    private RelativeLayout layout_head;
    /**
     * Intent extra key shared by start and initUI for the Parcelable BDLocation.
     */
    private static final String BDLOCATION = "bdlocation";
    /**
     * Loading dialog, recreated for each request in okZhiLian and dismissed by either callback.
     */
    protected Dialog dialog;
    /**
     * Entry rows wired in initUI: scan-to-charge and remote start through the map list.
     */
    private LinearLayout ll_qrcode, ll_inetnt;
    /**
     * User position used for the request and for distances; null until initUI reads the extra, and
     * possibly replaced later by HomeActivity.mBaiduLocation.
     */
    private BDLocation mBdLocation;
    private ImageView iv_qrscann;
    /**
     * Stations parsed from the last successful response; the list is cleared only when flag is
     * nonzero, so a failed or unparseable reply keeps the previous list.
     */
    private ArrayList<BaiDuDataInfao> baiDuDataInfaos;

    /**
     * Launch helper; the location travels as a Parcelable extra so initUI can read it back with
     * getParcelableExtra under the same key.
     */
    public static void start(Context context, BDLocation bdLocation) {
        Intent stARt = new Intent(context, AiCarRechargeActivity.class);
        stARt.putExtra(BDLOCATION, bdLocation);
        context.startActivity(stARt);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aicar_recharge);
        // Tints the status bar with status_color2; layout_head gets the same color below, so the
        // bar and the header read as one strip.
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color2)
                .fitsSystemWindows(true) // 默认为false，使用fitsSystemWindows属性，可以解决title和随系统状态栏颜色的问题
                .init();
        // The inherited left button becomes an icon-only back button: its text is cleared and a
        // drawable is set.
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setText(getString(R.string.love_car_charge_charge_record));
        // The right button logs an analytics event first, then opens the charge record screen.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AiCarRechargeActivity.this, "charging", "充电记录");
                Intent intent = new Intent(AiCarRechargeActivity.this, ChargeRecordActivity.class);
                startActivity(intent);
            }
        });
        setTitle(getString(R.string.love_car_charge));
        layout_head = (RelativeLayout) findViewById(R.id.layout_head);
        layout_head.setBackgroundColor(getResources().getColor(R.color.status_color2));
        // initUI runs after setContentView because it looks up views by id.
        initUI();
        String userId = Utils.getUserId(this);
        if ("".equals(userId)) {
        }
    }

    private void initUI() {
        ll_qrcode = (LinearLayout) findViewById(R.id.ll_qrcode);
        iv_qrscann = (ImageView) findViewById(R.id.iv_qrscann);
        ll_inetnt = (LinearLayout) findViewById(R.id.ll_inetnt);
        // Null when started without the extra; getData and onClickMap fall back to HomeActivity's
        // location.
        mBdLocation = getIntent().getParcelableExtra(BDLOCATION);
        // Created here, before any request can start, because the okZhiLian callback clears and
        // fills it.
        baiDuDataInfaos = new ArrayList<>();
        iv_qrscann = (ImageView) findViewById(R.id.iv_qrscann);
        // The scan row logs an analytics event before opening the QR capture screen; the scan icon
        // below opens the same screen without logging.
        ll_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AiCarRechargeActivity.this, "charging", "扫一扫充电");
                Intent saoyisao_intent = new Intent(AiCarRechargeActivity.this, CaptureActivity.class);
                startActivity(saoyisao_intent);
            }
        });
        iv_qrscann.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent saoyisao_intent = new Intent(AiCarRechargeActivity.this, CaptureActivity.class);
                startActivity(saoyisao_intent);
            }
        });
        // Remote start logs an event and delegates to onClickMap.
        ll_inetnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AiCarRechargeActivity.this, "charging", "远程启动充电");
                onClickMap();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Location fallback: the intent extra first, then HomeActivity's static location; with
        // neither, no request is sent, because both the coordinates and the later distances need
        // it.
        if (mBdLocation == null) {
            mBdLocation = HomeActivity.mBaiduLocation;
            if (mBdLocation == null) {
                return;
            }
        }
        //封装集合 (请求参数)
        LinkedHashMap<String, Object> maps = new LinkedHashMap<>();
        // LinkedHashMap keeps the entries in insertion order: lng, lat, accessKeyId.
        maps.put("lng", mBdLocation.getLongitude());
        maps.put("lat", mBdLocation.getLatitude());
        maps.put("accessKeyId", "ACCESS_KEY_ID_PLACEHOLDER");
        // The signature is computed over those three entries before sign itself is added, so it
        // never covers its own value; its MD5 digest becomes the sign parameter.
        String userSign = SignHelp.getSign(maps);
        String sign = MD5Util.getMD5(userSign);
        maps.put("sign", sign);
        //请求网络
        okZhiLian(maps);
    }

    /**
     * 调转到地图
     */
    private void onClickMap() {
        // Same fallback as getData, but here the map list still opens when both sources are null.
        if (mBdLocation == null) {
            mBdLocation = HomeActivity.mBaiduLocation;
        }
        Intent intent_toMap = new Intent(AiCarRechargeActivity.this, MapDataListActivity.class);
        intent_toMap.putExtra("type", "3");
        // Without a location the list gets no coordinates and says the location failed.
        if (mBdLocation != null) {
            intent_toMap.putExtra("Latitude", mBdLocation.getLatitude());
            intent_toMap.putExtra("Longitude", mBdLocation.getLongitude());
        }
        startActivity(intent_toMap);
    }

    /**
     * Builds a request body from the signed map and posts it to CHONGDIANZHUANG_UID; the raw
     * ResponseBody return type needs no converter factory, because Retrofit's built-in converters
     * handle it.
     */
    private void okZhiLian(final HashMap par_map) {
        RequestBody body = RetrofitUtils.getRequestBody1(par_map);
        String url;
        url = Constants.CHONGDIANZHUANG_UID;
        // A new Retrofit instance is built for each call; Retrofit throws IllegalArgumentException
        // if the base URL does not end in '/'.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .build();
        //得到retrofit的实现
        SiteInterface siteInterface = retrofit.create(SiteInterface.class);
        Call<ResponseBody> call = siteInterface.site(body);
        // Shown before enqueue and dismissed in both onResponse and onFailure.
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        // On Android, Retrofit delivers these callbacks on the main thread, which is why they can
        // show toasts and touch the dialog directly.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Dismissed first, inside the try, so the dialog closes even if reading or
                    // parsing the body throws.
                    dialog.dismiss();
                    ResponseBody responseBody = response.body();
                    // Retrofit gives a null body for a non-2xx reply; this case gets the same
                    // toast as flag 0.
                    if (responseBody == null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.love_car_charge_get_data_failure), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // string() reads the whole body once and can throw IOException, which is
                    // caught below.
                    String str_Json = responseBody.string();
                    Log.e("RegisterActivityTrue", "" + str_Json);
                    JSONObject jsonObject = new JSONObject(str_Json);

                    // optInt yields 0 when flag is missing or not numeric, so an absent flag
                    // counts as failure and any nonzero value as success; for example,
                    // {"flag":1,"result":[]} clears the list and adds nothing.
                    int s = jsonObject.optInt("flag");
                    if (s == 0) {//数据获取失败
                        Toast.makeText(getApplicationContext(), getString(R.string.love_car_charge_get_data_failure), Toast.LENGTH_LONG).show();
                    } else {
                        //数据获取成功
                        JSONArray jsonArray = jsonObject.optJSONArray("result");
                        baiDuDataInfaos.clear();
                        // A missing or empty result array leaves the list empty after the clear.
                        if(jsonArray!=null && jsonArray.length()>0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                BaiDuDataInfao baiDuDataInfao = new BaiDuDataInfao();
                                JSONObject sonJson = jsonArray.optJSONObject(i);
                                // The opt getters fall back to defaults without error: a missing
                                // lat or lng becomes NaN, missing strings become empty, and
                                // missing ints and longs become 0.
                                baiDuDataInfao.setLat(sonJson.optDouble("lat"));
                                baiDuDataInfao.setMapAddress(sonJson.optString("address"));
                                baiDuDataInfao.setLng(sonJson.optDouble("lng"));
                                baiDuDataInfao.setParkname(sonJson.optString("title"));
                                // The free-stall count is fixed at 0 instead of being read from
                                // the response.
                                baiDuDataInfao.setEmptyStall(0);
                                baiDuDataInfao.setCity(sonJson.optString("city"));
                                baiDuDataInfao.setEnabled(sonJson.optInt("enabled"));
                                baiDuDataInfao.setFavoritesSite(sonJson.optInt("favoritesSite"));
                                baiDuDataInfao.setOpen(sonJson.optInt("open"));
                                baiDuDataInfao.setOperator(sonJson.optString("operator"));
                                baiDuDataInfao.setParkname(sonJson.optString("title"));
                                baiDuDataInfao.setProvince(sonJson.optString("province"));
                                baiDuDataInfao.setShared(sonJson.optInt("shared"));
                                baiDuDataInfao.setSource(sonJson.optString("source"));
                                baiDuDataInfao.setTitle(sonJson.optString("title"));
                                // The station id is stored twice, as a string uid and as a long
                                // id.
                                baiDuDataInfao.setUid(sonJson.optString("id"));
                                baiDuDataInfao.setId(sonJson.optLong("id"));
                                //deviceStats 设备状态
                                JSONObject deviceStats_Json = sonJson.optJSONObject("deviceStats");
                                DeviceStatsBean deviceStatsBean = new DeviceStatsBean();
                                deviceStatsBean.setAvailableFastChargers(deviceStats_Json.optInt("availableFastChargers"));
                                deviceStatsBean.setAvailableSlowChargers(deviceStats_Json.optInt("availableSlowChargers"));
                                deviceStatsBean.setBusyFastChargers(deviceStats_Json.optInt("busyFastChargers"));
                                deviceStatsBean.setBusySlowChargers(deviceStats_Json.optInt("busySlowChargers"));
                                deviceStatsBean.setDisabledFastChargerDevices(deviceStats_Json.optInt("disabledFastChargerDevices"));
                                deviceStatsBean.setDisabledSlowChargerDevices(deviceStats_Json.optInt("disabledSlowChargerDevices"));
                                deviceStatsBean.setDisabledFastChargers(deviceStats_Json.optInt("disabledFastChargers"));
                                deviceStatsBean.setDisabledSlowChargers(deviceStats_Json.optInt("disabledSlowChargers"));
                                deviceStatsBean.setErrorFastChargers(deviceStats_Json.optInt("errorFastChargers"));
                                deviceStatsBean.setErrorSlowChargers(deviceStats_Json.optInt("errorSlowChargers"));
                                deviceStatsBean.setFastChargerDevices(deviceStats_Json.optInt("fastChargerDevices"));
                                deviceStatsBean.setSlowChargerDevices(deviceStats_Json.optInt("slowChargerDevices"));
                                deviceStatsBean.setFastChargers(deviceStats_Json.optInt("fastChargers"));
                                deviceStatsBean.setSlowChargers(deviceStats_Json.optInt("slowChargers"));
                                //feePolicies 收费原则
                                ArrayList<FeePoliciesBean> tempArray = new ArrayList<>();
                                // Fee policies, and their timed prices, are attached only when the
                                // arrays are non-empty; stations without them keep the bean's own
                                // defaults.
                                JSONArray feePolicies_JsonAray = sonJson.optJSONArray("feePolicies");
                                if (feePolicies_JsonAray != null && feePolicies_JsonAray.length() > 0) {
                                    for (int j = 0; j < feePolicies_JsonAray.length(); j++) {
                                        JSONObject temp_json = (JSONObject) feePolicies_JsonAray.opt(j);
                                        FeePoliciesBean feePoliciesBean = new FeePoliciesBean();
                                        feePoliciesBean.setDefaultX(temp_json.optBoolean("default"));
                                        feePoliciesBean.setId(temp_json.optLong("id"));
                                        feePoliciesBean.setForDeviceType(temp_json.optString("forDeviceType"));
                                        //timedPrice  分时收费
                                        ArrayList<TimedPriceBean> tempArray2 = new ArrayList<>();
                                        JSONArray timedPrice_JsonAray = temp_json.optJSONArray("timedPrice");
                                        if (timedPrice_JsonAray != null && timedPrice_JsonAray.length() > 0) {
                                            for (int k = 0; k < timedPrice_JsonAray.length(); k++) {
                                                JSONObject temp_json2 = (JSONObject) timedPrice_JsonAray.opt(k);
                                                TimedPriceBean timedPriceBean = new TimedPriceBean();
                                                timedPriceBean.setDelay(temp_json2.optLong("delay"));
                                                // Start and end stay as the raw strings from the
                                                // response; no time parsing happens here.
                                                timedPriceBean.setEnd(temp_json2.optString("end"));
                                                timedPriceBean.setPower(temp_json2.optInt("power"));
                                                timedPriceBean.setService(temp_json2.optInt("service"));
                                                timedPriceBean.setStart(temp_json2.optString("start"));
                                                tempArray2.add(timedPriceBean);
                                            }
                                            feePoliciesBean.setTimedPrice(tempArray2);
                                        }
                                        tempArray.add(feePoliciesBean);
                                    }
                                    baiDuDataInfao.setFeePolicies(tempArray);
                                }
                                baiDuDataInfao.setDeviceStats(deviceStatsBean);
                                // The distance uses the same mBdLocation that getData checked
                                // before sending, truncated to whole meters: 1234.7 m becomes
                                // "1234m".
                                LatLng point = new LatLng(baiDuDataInfao.getLat(), baiDuDataInfao.getLng());
                                int distance = (int) DistanceUtil.getDistance(point, new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude()));
                                String str_distance = distance + "m";
                                baiDuDataInfao.setDistance(str_distance);
                                baiDuDataInfaos.add(baiDuDataInfao);
                            }
                        }
                    }
                } catch (IOException e) {
                    // Read and parse failures are only logged: no toast appears, and the list
                    // keeps whatever it held, because the JSONObject constructor throws before the
                    // clear.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure, shows the generic network notice and closes the dialog;
                // the station list is left unchanged.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
    }


}
