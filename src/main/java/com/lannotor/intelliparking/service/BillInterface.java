/*
 * Retrofit endpoint: the caller supplies the page request as a RequestBody and reads the raw
 * ResponseBody itself.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The user's consumption records, by page.
 */
public interface BillInterface {
    @POST("parkuser/parkConList")
    Call<ResponseBody> parkConList(@Body RequestBody requestBody);
}
