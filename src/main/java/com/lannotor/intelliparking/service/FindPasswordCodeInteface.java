/*
 * Retrofit POST to parkuser/findPasswordCode; the caller builds the body, and the reply is
 * returned as a raw ResponseBody.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FindPasswordCodeInteface {
    /**
     * 找回密码时取短信验证码（手机号须已注册）：{phone}，返回 flag, time, code。
     */
    @POST("parkuser/findPasswordCode")
    Call<ResponseBody> findPasswordCode(@Body RequestBody requestBody);
}
