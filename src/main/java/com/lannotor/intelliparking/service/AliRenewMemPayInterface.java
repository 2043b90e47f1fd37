package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AliRenewMemPayInterface {

    /**
     * Month-card renewal by Alipay -> result, the signed order string.
     */
    @POST("pay/aliRenewMemPay/rechange")
    Call<ResponseBody> aliRenewMemPay(@Body RequestBody requestBody);
}
