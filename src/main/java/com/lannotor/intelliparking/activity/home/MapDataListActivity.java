/*
 * Shows a list of places, either passed in by the caller or fetched from a server as charging
 * sites, and lets the user start navigation in an installed map app. onCreate reads the "type"
 * extra to pick a title. Types 1, 2 and 4 stop early unless their flag extra is true. Type 3
 * either shows the list from the intent (goAhead) or requests sites near given coordinates
 * (getData, then okZhiLian, then goFuck). Any navigation action stores the chosen site in latLng
 * and address, then shows a bottom dialog whose buttons launch Baidu Map or Amap. The back arrow
 * and the system back key both reopen MainActivity with dataType 2.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.MainActivity;
import com.lannotor.intelliparking.activity.adapter.MapDataListViewAdapter;
import com.lannotor.intelliparking.activity.adapter.MapListAdapter;
import com.lannotor.intelliparking.activity.enity.BaiDuDataInfao;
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

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MapDataListActivity extends BaseActivity {
    private String[] mGenderList;
    private Dialog mDiaogRemove;
    private ListView listView;
    /**
     * Screen kind from the "type" extra: 1, 2, 3 or 4. It is also passed to MapDataListViewAdapter
     * for the non-charging lists.
     */
    private int type;
    private MapDataListViewAdapter mapDataListViewAdapter;
    private MapListAdapter mapListAdapter;
    /**
     * Rows shown in the list. It comes from the "poiInfos" extra, or for a type 3 fetch it is
     * created in getData and refilled by each server response.
     */
    private ArrayList<BaiDuDataInfao> poiInfos;
    /**
     * User position used as the navigation origin. It is read from the "latlng" extra, or rebuilt
     * from mLatitude and mLongitude in goFuck after a fetch.
     */
    private LatLng user_ll;
    /**
     * Coordinates from the "Latitude" and "Longitude" extras. A value of 0 in either one is
     * treated by getData as a failed location.
     */
    private double mLatitude;
    private double mLongitude;
    private boolean isCharge = false;
    private boolean isStop = false;
    private boolean isCheer = false;
    private boolean isWash = false;
    /**
     * Destination chosen by goDaoHang. The navigation buttons read it when tapped, so it must be
     * set before the dialog is shown.
     */
    private LatLng latLng;
    private String address;
    /**
     * Loading dialog created in okZhiLian. Both network callbacks dismiss it.
     */
    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mao_data_list_activity);
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        btn_left.setText("");
        // The back arrow does not just finish. It opens MainActivity with a null latLng array and
        // dataType 2, the same extras onBackPressed sends.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapDataListActivity.this, MainActivity.class);
                intent.putExtra("latLng", (Parcelable[]) null);
                intent.putExtra("dataType", 2);
                startActivity(intent);
            }
        });
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        // Each early return leaves the screen with only its title and no list. When the flag is
        // true, execution falls through the later type checks. None of them match, so the else
        // branch below builds the list.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            type = 1;
            setTitle(getString(R.string.recharge_list_recommend_parking));
            isStop = getIntent().getBooleanExtra("isstop", false);
            if (!isStop) {
                return;
            }
        }
        if ("2".equals(getIntent().getStringExtra("type"))) {
            type = 2;
            setTitle(getString(R.string.recharge_list_gas));
            isCheer = getIntent().getBooleanExtra("ischeer", false);
            if (!isCheer) {
                return;
            }
        }
        if ("4".equals(getIntent().getStringExtra("type"))) {
            type = 4;
            setTitle("洗车站");
            isWash = getIntent().getBooleanExtra("iswash", false);
            if (!isWash) {
                return;
            }
        }
        // Only type 3 uses the charging colour scheme. The second ImmersionBar call replaces the
        // status bar colour set at the top of onCreate.
        if ("3".equals(getIntent().getStringExtra("type"))) {
            type = 3;
            setTitle(getString(R.string.recharge_list_charging_pile));
            ImmersionBar.with(this).statusBarColor(R.color.status_color2).fitsSystemWindows(true).init();
            layout_head.setBackgroundColor(getResources().getColor(R.color.status_color2));
            isCharge = getIntent().getBooleanExtra("ischarge", false);
            // With ischarge true the caller has already supplied the sites. Otherwise they are
            // requested from the server using the coordinates in the intent.
            if (isCharge) {
                goAhead();
            } else {
                getData();
            }
        } else {
            // For types 1, 2 and 4 the rows come only from the intent. An empty or missing list
            // leaves the ListView without an adapter, but the click listener is still attached.
            poiInfos = getIntent().getParcelableArrayListExtra("poiInfos");
            user_ll = getIntent().getParcelableExtra("latlng");
            listView = (ListView) findViewById(R.id.map_data_lv);
            if (null != poiInfos && poiInfos.size() > 0) {
                mapDataListViewAdapter = new MapDataListViewAdapter(MapDataListActivity.this, poiInfos, type);
                listView.setAdapter(mapDataListViewAdapter);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    goDaoHang(position);

                }
            });
        }

    }

    /**
     * Shows the charging sites passed in the intent. The adapter's navigation callback opens the
     * map chooser, and a plain row tap opens ChargeSetInfoActivity with that site's id, location,
     * address and the user position.
     */
    private void goAhead() {
        poiInfos = getIntent().getParcelableArrayListExtra("poiInfos");
        user_ll = getIntent().getParcelableExtra("latlng");
        listView = (ListView) findViewById(R.id.map_data_lv);
        if (null != poiInfos && poiInfos.size() > 0) {
            // This list and its listener are only set up when at least one site exists, so an
            // empty intent list leaves the screen blank.
            mapListAdapter = new MapListAdapter(MapDataListActivity.this, poiInfos, new MapListAdapter.daoHnagOnclickListener() {
                @Override
                public void daoHangOnclick(int position) {
                    goDaoHang(position);
                }
            });
            listView.setAdapter(mapListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    long siteId = poiInfos.get(position).getId();
                    LatLng latLng = new LatLng(poiInfos.get(position).getLat(), poiInfos.get(position).getLng());
                    LatLng userll = user_ll;
                    String address = poiInfos.get(position).getMapAddress();
                    ChargeSetInfoActivity.start(MapDataListActivity.this, siteId, userll, latLng, address);
                }
            });
        }


    }

    /**
     * Binds the fetched poiInfos to the list, like goAhead, but the origin is built from the
     * coordinates getData read instead of a "latlng" extra. Each call replaces the adapter and the
     * item listener with new ones over the current list.
     */
    private void goFuck() {
        user_ll = new LatLng(mLatitude, mLongitude);
        listView = (ListView) findViewById(R.id.map_data_lv);
        if (null != poiInfos && poiInfos.size() > 0) {
            mapListAdapter = new MapListAdapter(MapDataListActivity.this, poiInfos, new MapListAdapter.daoHnagOnclickListener() {
                @Override
                public void daoHangOnclick(int position) {
                    goDaoHang(position);
                }
            });
            listView.setAdapter(mapListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    long siteId = poiInfos.get(position).getId();
                    LatLng latLng = new LatLng(poiInfos.get(position).getLat(), poiInfos.get(position).getLng());
                    LatLng userll = user_ll;
                    String address = poiInfos.get(position).getMapAddress();
                    ChargeSetInfoActivity.start(MapDataListActivity.this, siteId, userll, latLng, address);
                }
            });
        }


    }

    /**
     * Copies the tapped row's coordinates and address into fields, because the dialog's buttons
     * read them later instead of taking a position.
     */
    private void goDaoHang(int position) {
        latLng = new LatLng(poiInfos.get(position).getLat(), poiInfos.get(position).getLng());
        address = poiInfos.get(position).getMapAddress();
        showDialog();
    }

    /**
     * Launches Baidu Map's direction page in transit mode using user_ll and latLng. The intent is
     * bound to the Baidu package, and it is only started when that package is installed; otherwise
     * a toast is shown.
     */
    void setUpBaiduAPPByMine() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/direction?origin=name:我的位置|latlng:" + user_ll.longitude + "," + user_ll.latitude + "&destination=" + latLng.latitude + "," + latLng.longitude + "&mode=transit&sy=0&index=0&target=1"));
        intent.setPackage("com.baidu.BaiduMap");
        if (isInstallByread("com.baidu.BaiduMap")) {
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.recharge_list_not_baidu_map), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Amap expects coordinates in its own system, so latLng is converted first. bd_decrypt returns
     * latitude and longitude swapped, so gaolatLng.longitude holds the converted latitude and goes
     * into dlat, and gaolatLng.latitude goes into dlon.
     */
    void setUpGaodeAppByMine() {
        LatLng gaolatLng = bd_decrypt(latLng);
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("androidamap://route?sourceApplication=小猫停车&dlat=" + gaolatLng.longitude + "&dlon=" + gaolatLng.latitude + "&dname=终点&dev=0&t=0"));

        // The intent has no package set, so the install check on the Amap package is what keeps it
        // from opening another handler.
        if (isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.recharge_list_not_gaode_map), Toast.LENGTH_SHORT).show();
        }


    }

    private boolean isInstallByread(String packageName) {
        return Utils.isInstalled(this, packageName);
    }

    /**
     * 百度坐标转换为高德坐标（结果中经纬度位置互换）
     */
    static LatLng bd_decrypt(LatLng lngLat_bd) {
        // Removes the fixed offsets, then recomputes the radius z and the angle theta with small
        // sine and cosine corrections. The converted point is z·cos(theta), z·sin(theta). Example:
        // an input with longitude 116.404 and latitude 39.915 starts from x = 116.3975 and y =
        // 39.909. Both results are rounded to 6 decimals by dataDigit.
        double x = lngLat_bd.longitude - 0.0065;
        double y = lngLat_bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * StrictMath.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double tempLongitude = dataDigit(6, z * Math.cos(theta));
        double tempLatitude = dataDigit(6, z * StrictMath.sin(theta));
        return new LatLng(tempLongitude, tempLatitude);
    }

    /**
     * 控制经纬度位数
     */
    static double dataDigit(int digit, double in) {
        // Rounds half up to the given number of decimal places through BigDecimal. Example:
        // dataDigit(6, 116.4038749) gives 116.403875.
        BigDecimal b = new BigDecimal(in);
        double out = b.setScale(digit, BigDecimal.ROUND_HALF_UP).doubleValue();
        return out;
    }

    /**
     * Scale factor used inside the sine and cosine correction terms of bd_decrypt.
     */
    private static double x_pi = 52.35987755982988;


    /**
     * Builds the map chooser once. Its Baidu and Amap rows read latLng and address when tapped, so
     * one dialog can serve every row.
     */
    private void initShareDialog() {
        mDiaogRemove = new Dialog(MapDataListActivity.this, R.style.dialog_bottom_full);
        // Tapping outside the dialog or pressing back closes it without starting navigation.
        mDiaogRemove.setCanceledOnTouchOutside(true);
        mDiaogRemove.setCancelable(true);
        Window window = mDiaogRemove.getWindow();
        // The bottom gravity together with the full-width layout set below makes the dialog a
        // sheet along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        View view = View.inflate(MapDataListActivity.this, R.layout.dialog_bai_du_choange_bt, null);
        view.findViewById(R.id.bai_du_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpBaiduAPPByMine();
            }
        });
        view.findViewById(R.id.gao_de_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpGaodeAppByMine();
            }
        });
        // The isShowing check makes a repeated cancel tap harmless.
        view.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDiaogRemove != null && mDiaogRemove.isShowing()) {
                    mDiaogRemove.dismiss();
                }
            }
        });
        // The layout is applied to the window only after every listener is attached.
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Creates the dialog lazily on first use and reuses it afterwards. Nothing here dismisses it
     * after a map app is launched.
     */
    private void showDialog() {
        if (mDiaogRemove == null) {
            initShareDialog();
        }
        mDiaogRemove.show();
    }


    /**
     * Builds the signed request for sites near the intent coordinates. poiInfos is created here,
     * so okZhiLian's callback always has a list to clear and fill.
     */
    private void getData() {
        mLatitude = getIntent().getDoubleExtra("Latitude", 0);
        mLongitude = getIntent().getDoubleExtra("Longitude", 0);
        // A missing extra defaults to 0, so a coordinate of exactly 0 on either axis counts as no
        // location and sends no request.
        if (mLongitude != 0 && mLatitude != 0) {
            poiInfos = new ArrayList<BaiDuDataInfao>();
            // LinkedHashMap keeps the keys in insertion order (lng, lat, accessKeyId). The sign is
            // added only after it is computed, so the sign itself is not part of its own input.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("lng", mLongitude);
            map.put("lat", mLatitude);
            map.put("accessKeyId", "YOUR_ACCESS_KEY_ID");
            // SignHelp turns the map into a string, and that string is then hashed with MD5 to
            // give the "sign" value.
            String sign = SignHelp.getSign(map);//获取加密的sign串
            String md5Sign = MD5Util.getMD5(sign);
            map.put("sign", md5Sign);
            okZhiLian(map);

        } else {
            Toast.makeText(this, getString(R.string.recharge_list_location_failed), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Sends the map as the request body through SiteInterface.site and parses the reply into
     * poiInfos. The Retrofit instance has no converter, so the reply arrives as a raw ResponseBody
     * and is parsed by hand with org.json.
     */
    private void okZhiLian(HashMap par_map) {
        RequestBody body = RetrofitUtils.getRequestBody1(par_map);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.CHONGDIANZHUANG_UID)
                .build();
        SiteInterface siteInterface = retrofit.create(SiteInterface.class);
        Call<ResponseBody> call = siteInterface.site(body);
        // The loading dialog is shown before enqueue, and each callback path dismisses it first.
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        // On Android, Retrofit delivers these callbacks on the main thread, which is why the code
        // can show toasts and touch the list directly here.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    dialog.dismiss();
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.love_car_charge_get_data_failure), Toast.LENGTH_LONG).show();
                        return;
                    }
                    String string = responseBody.string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject json = new JSONObject(string);
                    // A missing "flag" reads as 0, the same as an explicit failure flag.
                    int s = json.optInt("flag");
                    if (s == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.love_car_charge_get_data_failure), Toast.LENGTH_LONG).show();
                    } else {
                        JSONArray jsonArray = json.optJSONArray("result");
                        // The previous rows are cleared before parsing, so a second response
                        // replaces the list instead of extending it.
                        poiInfos.clear();
                        if (null != jsonArray && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                BaiDuDataInfao baiDuDataInfao = new BaiDuDataInfao();
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                baiDuDataInfao.setLat(jsonObject.optDouble("lat"));
                                baiDuDataInfao.setMapAddress(jsonObject.optString("address"));
                                baiDuDataInfao.setLng(jsonObject.optDouble("lng"));
                                baiDuDataInfao.setParkname(jsonObject.optString("title"));
                                // The server gives no free-stall count for charging sites, so
                                // every row is set to 0.
                                baiDuDataInfao.setEmptyStall(0);
                                baiDuDataInfao.setCity(jsonObject.optString("city"));
                                baiDuDataInfao.setEnabled(jsonObject.optInt("enabled"));
                                baiDuDataInfao.setFavoritesSite(jsonObject.optInt("favoritesSite"));
                                baiDuDataInfao.setOpen(jsonObject.optInt("open"));
                                baiDuDataInfao.setOperator(jsonObject.optString("operator"));
                                baiDuDataInfao.setParkname(jsonObject.optString("title"));
                                baiDuDataInfao.setProvince(jsonObject.optString("province"));
                                baiDuDataInfao.setShared(jsonObject.optInt("shared"));
                                baiDuDataInfao.setSource(jsonObject.optString("source"));
                                baiDuDataInfao.setTitle(jsonObject.optString("title"));
                                // The same "id" field is stored twice, as a string uid and as the
                                // numeric id that the row tap passes to ChargeSetInfoActivity.
                                baiDuDataInfao.setUid(jsonObject.optString("id"));
                                baiDuDataInfao.setId(jsonObject.optLong("id"));
                                // Per-site charger counts. Every count missing from the JSON reads
                                // as 0 through optInt.
                                JSONObject sonJson = jsonObject.optJSONObject("deviceStats");
                                DeviceStatsBean deviceStatsBean = new DeviceStatsBean();
                                deviceStatsBean.setAvailableFastChargers(sonJson.optInt("availableFastChargers"));
                                deviceStatsBean.setAvailableSlowChargers(sonJson.optInt("availableSlowChargers"));
                                deviceStatsBean.setBusyFastChargers(sonJson.optInt("busyFastChargers"));
                                deviceStatsBean.setBusySlowChargers(sonJson.optInt("busySlowChargers"));
                                deviceStatsBean.setDisabledFastChargerDevices(sonJson.optInt("disabledFastChargerDevices"));
                                deviceStatsBean.setDisabledSlowChargerDevices(sonJson.optInt("disabledSlowChargerDevices"));
                                deviceStatsBean.setDisabledFastChargers(sonJson.optInt("disabledFastChargers"));
                                deviceStatsBean.setDisabledSlowChargers(sonJson.optInt("disabledSlowChargers"));
                                deviceStatsBean.setErrorFastChargers(sonJson.optInt("errorFastChargers"));
                                deviceStatsBean.setErrorSlowChargers(sonJson.optInt("errorSlowChargers"));
                                deviceStatsBean.setFastChargerDevices(sonJson.optInt("fastChargerDevices"));
                                deviceStatsBean.setSlowChargerDevices(sonJson.optInt("slowChargerDevices"));
                                deviceStatsBean.setFastChargers(sonJson.optInt("fastChargers"));
                                deviceStatsBean.setSlowChargers(sonJson.optInt("slowChargers"));
                                ArrayList<FeePoliciesBean> tempArray = new ArrayList<>();
                                JSONArray jsonArray1 = jsonObject.optJSONArray("feePolicies");
                                // Fee policies are attached only when the array is present and
                                // non-empty. Otherwise setFeePolicies is never called for this
                                // site.
                                if (null != jsonArray1 && jsonArray1.length() > 0) {
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        JSONObject sonsonJson = (JSONObject) jsonArray1.opt(j);
                                        FeePoliciesBean feePoliciesBean = new FeePoliciesBean();
                                        feePoliciesBean.setDefaultX(sonsonJson.optBoolean("default"));
                                        feePoliciesBean.setId(sonsonJson.optLong("id"));
                                        feePoliciesBean.setForDeviceType(sonsonJson.optString("forDeviceType"));
                                        ArrayList<TimedPriceBean> tempArray2 = new ArrayList<>();
                                        JSONArray jsonArray2 = sonsonJson.optJSONArray("timedPrice");
                                        // Each policy's price periods are copied into a new list.
                                        // A policy without "timedPrice" is still added, with
                                        // setTimedPrice not called.
                                        if (null != jsonArray2 && jsonArray2.length() > 0) {
                                            for (int k = 0; k < jsonArray2.length(); k++) {
                                                JSONObject sonsonsonJson = (JSONObject) jsonArray2.opt(k);
                                                TimedPriceBean timedPriceBean = new TimedPriceBean();
                                                timedPriceBean.setDelay(sonsonsonJson.optLong("delay"));
                                                timedPriceBean.setEnd(sonsonsonJson.optString("end"));
                                                timedPriceBean.setPower(sonsonsonJson.optInt("power"));
                                                timedPriceBean.setService(sonsonsonJson.optInt("service"));
                                                timedPriceBean.setStart(sonsonsonJson.optString("start"));
                                                tempArray2.add(timedPriceBean);
                                            }
                                            feePoliciesBean.setTimedPrice(tempArray2);
                                        }
                                        tempArray.add(feePoliciesBean);
                                    }
                                    baiDuDataInfao.setFeePolicies(tempArray);
                                }
                                baiDuDataInfao.setDeviceStats(deviceStatsBean);
                                // Distance runs from the site to the coordinates sent in the
                                // request, not to user_ll. The cast truncates it, so 1234.7 metres
                                // shows as "1234m".
                                LatLng latLng = new LatLng(baiDuDataInfao.getLat(), baiDuDataInfao.getLng());
                                String str_distance = (int) DistanceUtil.getDistance(latLng, new LatLng(mLatitude, mLongitude)) + "m";
                                baiDuDataInfao.setDistance(str_distance);
                                poiInfos.add(baiDuDataInfao);
                                // Called after each site is added, so the list is rebound with the
                                // rows parsed so far. After the loop it shows every parsed site.
                                goFuck();
                            }
                        } else {
                            // An empty or missing "result" shows the server's "msg" text and
                            // leaves the list cleared.
                            Toast.makeText(getApplicationContext(), json.optString("msg"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.love_car_charge_get_data_failure), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.love_car_charge_get_data_failure), Toast.LENGTH_LONG).show();
                }
            }

            // A transport failure shows the network notice. poiInfos and the list are left as they
            // were.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                dialog.dismiss();

            }
        });
    }

    /**
     * super finishes this activity, and then MainActivity is started with the same extras as the
     * back arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("latLng", (Parcelable[]) null);
        intent.putExtra("dataType", 2);
        startActivity(intent);

    }
}
