/*
 * Retrofit POST to parkuser/isOpenSMS; the same call switches notices both on and off, depending
 * on the isOpen value sent.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IsOpenSMS {
    /**
     * 开关短信通知：{smallId, isOpen}，返回 flag, msg。
     */
    @POST("parkuser/isOpenSMS")
    Call<ResponseBody> isOpenSMS(@Body RequestBody requestBody);
}
