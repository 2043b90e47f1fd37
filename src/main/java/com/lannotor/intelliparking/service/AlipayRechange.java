package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AlipayRechange {

    /**
     * {userId, money} -> result, the signed order string for the Alipay SDK.
     */
    @POST("pay/alipay/rechange")
    Call<ResponseBody> alipayRechange(@Body RequestBody requestBody);
}
