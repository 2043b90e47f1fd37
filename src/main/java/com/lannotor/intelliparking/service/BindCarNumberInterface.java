/*
 * Posts the binding request body as given to parkuser/bindCarNumber; nothing here checks the plate
 * or parses the reply.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 绑定车牌
 */
public interface BindCarNumberInterface {

    @POST("parkuser/bindCarNumber")
    Call<ResponseBody> bindCarNumber(@Body RequestBody requestBody);
}
