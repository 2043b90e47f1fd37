/*
 * Retrofit POST to parkuser/findPhoneCode; AlterPhonecodeInterface has a method of the same name
 * that posts to parkuser/alterPhoneCode instead.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PhoneCodeInteface {
    /**
     * 注册或验证码登录时取短信验证码：{phone}，返回 flag, time, code, msg。
     */
    @POST("parkuser/findPhoneCode")
    Call<ResponseBody> findPhoneCode(@Body RequestBody requestBody);
}
