/*
 * Retrofit POST to parkuser/moveMessage; the caller builds the body naming the plate and reads the
 * raw reply.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 一键挪车：通知车牌的车主
 */
public interface MoveMessageInterface {

    @POST("parkuser/moveMessage")
    Call<ResponseBody> moveMessage(@Body RequestBody requestBody);
}
