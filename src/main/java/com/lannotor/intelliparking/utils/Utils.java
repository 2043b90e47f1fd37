package com.lannotor.intelliparking.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 常用小工具
 */
public class Utils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 登录保存的用户ID */
    public static String getUserId(Context context) {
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
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
