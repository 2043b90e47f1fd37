/*
 * Retrofit POST to parkuser/findSomeCarRecord; the request body comes ready-built, and the reply
 * stays raw for the caller.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 用户名下车辆的当前停车信息
 */
public interface CarRecordInteface {

    @POST("parkuser/findSomeCarRecord")
    Call<ResponseBody> findSomeCarRecord(@Body RequestBody requestBody);
}
