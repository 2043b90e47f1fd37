/*
 * Builds OkHttp JSON request bodies. Each method passes the parameters through HttpOkUtils
 * signing, serializes the signed map with Gson, and sends it as application/json with UTF-8.
 */
package com.lannotor.intelliparking.washcar;

import com.google.gson.Gson;
import com.lannotor.intelliparking.net.HttpOkUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpUtils {
    // 封装的是一个请求体
    public static RequestBody getRequestBody(Map<String, String> params){
        // Only the map returned by getSignStr is serialized, so it is exactly what the server
        // receives.
        Map<String, String> signStr = HttpOkUtils.getSignStr(params);
        Gson gson = new Gson();
        String jsonString = gson.toJson(signStr);// 对map进行转化

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);
        return body;
    }

    // 封装的是一个请求体
    public static RequestBody getRequestBody1(Map<String, Object> params){
        Map<String, Object> signStr = HttpOkUtils.getSignStrObject(params);
        Gson gson = new Gson();
        String jsonString = gson.toJson(signStr);// 对map进行转化
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);
        return body;
    }
}
