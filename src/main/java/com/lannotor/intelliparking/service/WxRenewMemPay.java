/*
 * Retrofit service whose renewWxRechange call POSTs a body to pay/wxRenewMemPay/rechange and
 * returns the raw response body.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WxRenewMemPay {

    @POST("pay/wxRenewMemPay/rechange")
    Call<ResponseBody> renewWxRechange (@Body RequestBody requestBody);
}
