/*
 * Retrofit POST to parkuser/hangUpPlate; the request body comes ready-made, and the outcome is
 * read from the raw reply.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 挂起车牌（与 UnHangUpPlateInterface 相对）
 */
public interface HangUpPlateInterface {

    @POST("parkuser/hangUpPlate")
    Call<ResponseBody> hangUpPlate(@Body RequestBody requestBody);
}
