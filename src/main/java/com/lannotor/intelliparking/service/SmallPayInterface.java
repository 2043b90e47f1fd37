/*
 * Retrofit service that POSTs a caller-built body to pay/renew/smallPay and returns the unparsed
 * response body.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SmallPayInterface {

    @POST("pay/renew/smallPay")
    Call<ResponseBody> smallPay (@Body RequestBody requestBody);
}
