/*
 * Builds OkHttp JSON request bodies from string or object maps by serializing them with Gson and
 * tagging them as UTF-8 JSON. getRequestBody and getRequestBodyObject first pass the map through
 * HttpOkUtils.getSignStr or getSignStrObject and send the map that comes back. The other three
 * send the given map as it is.
 */
package com.lannotor.intelliparking.utils;

import com.google.gson.Gson;
import com.lannotor.intelliparking.net.HttpOkUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RetrofitUtils {
    public static RequestBody getRequestBody(Map<String, String> map1) {
        // The body is built from the returned map, so whatever the helper adds or drops is what
        // gets sent.
        Map<String, String> returnMap = HttpOkUtils.getSignStr(map1);
        Gson gson = new Gson();
        String json = gson.toJson(returnMap);
        RequestBody body = RequestBody.create(MediaType.parse
                ("application/json;charset=UTF-8"), json);
        return body;
    }

    /**
     * Same as getRequestBodyZhiLian: there is no helper step, and the map is serialized as given.
     */
    public static RequestBody getRequestBody1(Map<String, String> map1) {
        Gson gson = new Gson();
        String json = gson.toJson(map1);
        RequestBody body = RequestBody.create(MediaType.parse
                ("application/json;charset=UTF-8"), json);
        return body;
    }
    public static RequestBody getRequestBodyObject(Map<String, Object> map1) {
        Map<String, Object> returnMap = HttpOkUtils.getSignStrObject(map1);
        Gson gson = new Gson();
        String json = gson.toJson(returnMap);
        RequestBody body = RequestBody.create(MediaType.parse
                ("application/json;charset=UTF-8"), json);
        return body;
    }
    public static RequestBody getRequestBodyZhiLian(Map<String, String> map1) {
        Gson gson = new Gson();
        String json = gson.toJson(map1);
        RequestBody body = RequestBody.create(MediaType.parse
                ("application/json;charset=UTF-8"), json);
        return body;
    }
    public static RequestBody getRequestBodyZhiLianObj(Map<String, Object> map1) {
        Gson gson = new Gson();
        String json = gson.toJson(map1);
        RequestBody body = RequestBody.create(MediaType.parse
                ("application/json;charset=UTF-8"), json);
        return body;
    }
}
