/*
 * Retrofit service that POSTs a caller-built body to pay/wx/rechange and returns the raw response
 * body.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WxRechange {

    @POST("pay/wx/rechange")
    Call<ResponseBody> wxRechange (@Body RequestBody requestBody);
}
