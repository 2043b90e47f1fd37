/*
 * Retrofit declaration: POSTs the given body to charge/stop on the Retrofit base URL; the caller
 * parses the raw response body.
 */
package com.lannotor.intelliparking.zhilianerecharge.rechargeinteface;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 至联停止充电 {chargeId, tel, accessType, accessKeyId, sign}
 */
public interface ZhiLianStopRechargeInteface {

    @POST("charge/stop")
    Call<ResponseBody> ZhiLianStopRecharge(@Body RequestBody requestBody);
}
