/*
 * Lock and unlock share this one POST to parkuser/lockPlate, so the body the caller builds must
 * say which one is meant.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 锁车、解锁
 */
public interface LockPlate {

    @POST("parkuser/lockPlate")
    Call<ResponseBody> lockPlate(@Body RequestBody requestBody);
}
