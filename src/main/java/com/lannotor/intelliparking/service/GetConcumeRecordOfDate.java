/*
 * Posts to parkuser/parkConListToday with the caller's RequestBody sent unchanged; the matching
 * records come back as a raw ResponseBody.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The user's consumption records of one day.
 */
public interface GetConcumeRecordOfDate {
    @POST("parkuser/parkConListToday")
    Call<ResponseBody> getparkConListToday(@Body RequestBody requestBody);
}
