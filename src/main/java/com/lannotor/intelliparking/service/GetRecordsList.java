package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * A plate's orders that can still get a paper receipt.
 */
public interface GetRecordsList {
    @POST("park/lookup/getRecordsList")
    Call<ResponseBody> getRecordsList(@Body RequestBody requestBody);
}
