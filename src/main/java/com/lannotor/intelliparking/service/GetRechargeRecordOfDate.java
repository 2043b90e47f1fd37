package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The user's recharge records of one day.
 */
public interface GetRechargeRecordOfDate {
    @POST("parkuser/recordToday")
    Call<ResponseBody> getrecordToday(@Body RequestBody requestBody);
}
