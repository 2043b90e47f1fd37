/*
 * Retrofit service whose yinlianRechange call POSTs a body to pay/unionpay/rechange and returns
 * the raw response body.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface YinLianPay {

    @POST("pay/unionpay/rechange")
    Call<ResponseBody> yinlianRechange (@Body RequestBody requestBody);
}
