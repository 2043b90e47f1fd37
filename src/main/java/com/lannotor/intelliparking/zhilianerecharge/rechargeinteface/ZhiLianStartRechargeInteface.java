package com.lannotor.intelliparking.zhilianerecharge.rechargeinteface;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 至联开始充电 {userId, qr_code, port, money, tel, accessType, accessKeyId, sign} -> result=充电单号
 */
public interface ZhiLianStartRechargeInteface {

    @POST("charge/start")
    Call<ResponseBody> ZhiLianStartRecharge(@Body RequestBody requestBody);
}
