package com.lannotor.intelliparking.zhilianerecharge.rechargeinteface;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 至联充电进度 {chargeId, tel, accessType, accessKeyId, sign} -> result{status, startTime, stopTime, chargeTime, powerCharged, batteryCharged}
 */
public interface ZhiLianRechargeInteface {

    @POST("charge/process")
    Call<ResponseBody> ZhiLianGetProcessRecharge(@Body RequestBody requestBody);
}
