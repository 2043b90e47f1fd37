/*
 * Small helpers for unit conversion, toasts, package checks, saved user ids, request bodies and
 * coloured text. The two list builders turn cached parking-lot or car-wash data into
 * BaiDuDataInfao entries. Each entry passes through near, which applies the 3000 m radius around
 * the search centre and records the distance. Both builders then sort the kept entries by
 * BaiDuDataInfao's own ordering.
 */
package com.lannotor.intelliparking.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannotor.intelliparking.activity.enity.BaiDuDataInfao;
import com.lannotor.intelliparking.washcar.BaiDuWashCarStationItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 常用小工具
 */
public class Utils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest, as in DensityUtil.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 包管理器认得该包名时，即视为已安装 */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 登录保存的用户ID */
    public static String getUserId(Context context) {
        // Returns "" when no id has been saved.
        return new SharedPreferencesUtils().getSharedPreferences(context)
                .getString(SharedPreferencesUtils.USERID, "");
    }

    /** 洗车商城的用户ID */
    public static String getWashId(Context context) {
        return new SharedPreferencesUtils().getSharedPreferences(context)
                .getString(SharedPreferencesUtils.WASH_USERID, "");
    }

    /** 上传表单里的文字字段 */
    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /** start 到结尾的文字着色 */
    public static SpannableStringBuilder getColorText(String text, int start, int color) {
        return getColorText2(text, start, text.length(), color);
    }

    /** start 到 end 的文字着色 */
    public static SpannableStringBuilder getColorText2(String text, int start, int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Exclusive at both ends, so text inserted later at either edge isn't coloured. start and
        // end must lie within the text, or setSpan throws.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** 地图上显示的范围：搜索中心周围 3000 米，与加油站的周边搜索相同 */
    private static final int MAP_RADIUS = 3000;

    /**
     * 缓存的城市停车场（getCityPark 的返回体）里离 centre 不超过 3000 米的车场，
     * 距离按用户位置 user（没有定位时按 centre）算，由近到远
     */
    public static ArrayList<BaiDuDataInfao> getBaiduInfoString(String data, LatLng centre, LatLng user) {
        ArrayList<BaiDuDataInfao> list = new ArrayList<>();
        try {
            // Lots come from the response's data array. A missing array gives an empty list, and
            // JSON that doesn't parse is caught and also gives an empty list.
            JSONArray parks = new JSONObject(data).optJSONArray("data");
            for (int i = 0; parks != null && i < parks.length(); i++) {
                JSONObject park = parks.optJSONObject(i);
                BaiDuDataInfao info = new BaiDuDataInfao();
                info.setParkId(park.optString("parkId"));
                info.setUid(park.optString("uid"));
                info.setParkname(park.optString("parkname"));
                info.setAddress(park.optString("address"));
                info.setCity(park.optString("city"));
                info.setStall(park.optString("stall"));
                info.setSketch(park.optString("sketch"));
                // Missing fields fall back to the opt defaults: 0 for emptyStall and NaN for the
                // coordinates.
                info.setEmptyStall(park.optInt("emptyStall"));
                info.setLat(park.optDouble("lat"));
                info.setLng(park.optDouble("lng"));
                if (near(info, centre, user)) {
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sorting happens after filtering, so only the kept lots are ordered.
        Collections.sort(list);
        return list;
    }

    /**
     * 缓存的洗车站点（queryWcSite 的列表，JSON）里离 centre 不超过 3000 米的站点，由近到远
     */
    public static ArrayList<BaiDuDataInfao> getBaiduWashInfoString(String data, LatLng centre, LatLng user) {
        ArrayList<BaiDuDataInfao> list = new ArrayList<>();
        // Gson maps the JSON array onto BaiDuWashCarStationItem by field name. A null or empty
        // string gives null, which the loop treats as no stations.
        List<BaiDuWashCarStationItem> stations = new Gson().fromJson(data,
                new TypeToken<List<BaiDuWashCarStationItem>>() { }.getType());
        for (int i = 0; stations != null && i < stations.size(); i++) {
            BaiDuWashCarStationItem station = stations.get(i);
            BaiDuDataInfao info = new BaiDuDataInfao();
            info.setId(station.getId());
            info.setParkname(station.getParkname());
            info.setMapAddress(station.getMapAddress());
            info.setPrice(station.getPrice());
            info.setCity(station.getCity());
            info.setLat(station.getLat());
            info.setLng(station.getLng());
            // Stations without coordinates are dropped before near, which unboxes lat and lng.
            if (info.getLat() != null && info.getLng() != null && near(info, centre, user)) {
                list.add(info);
            }
        }
        Collections.sort(list);
        return list;
    }

    /** 在 centre 的范围内时写上离用户的距离并返回 true */
    private static boolean near(BaiDuDataInfao info, LatLng centre, LatLng user) {
        LatLng point = new LatLng(info.getLat(), info.getLng());
        // A null centre turns off the radius check, so every point is kept.
        if (centre != null && DistanceUtil.getDistance(point, centre) > MAP_RADIUS) {
            return false;
        }
        // The distance is measured to the user when located, else to the centre, and truncated:
        // 1234.8 m becomes 1234 and the text 1234m.
        int metres = (int) DistanceUtil.getDistance(point, user != null ? user : centre);
        info.setDistanceInt(metres);
        info.setDistance(metres + "m");
        return true;
    }
}
