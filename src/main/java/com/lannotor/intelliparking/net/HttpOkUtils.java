/*
 * Both public methods copy the caller's map, add a sign entry computed from the params they were
 * given, and return the copy, so the input map is left unchanged.
 */
package com.lannotor.intelliparking.net;

import com.lannotor.intelliparking.utils.MD5Util;
import com.lannotor.intelliparking.utils.SignHelp;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数签名：在参数里加上 sign，即 SignHelp.getSign（按键排序的 key=value 串加上 accessKeyValue）的MD5。
 */
public class HttpOkUtils {

    public static Map<String, String> getSignStr(Map<String, String> params) {
        Map<String, String> map = new HashMap<String, String>(params);
        // The sign covers params as given, so a sign key already in them is signed too and is then
        // replaced here.
        map.put("sign", sign(params));
        return map;
    }

    public static Map<String, Object> getSignStrObject(Map<String, Object> params) {
        Map<String, Object> map = new HashMap<String, Object>(params);
        map.put("sign", sign(params));
        return map;
    }

    private static String sign(Map<String, ?> params) {
        LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>(params);
        return MD5Util.getMD5(SignHelp.getSign(data));
    }
}
