/*
 * Posts to parkadmin/insertTemporaryRecord1; the caller's body is the only input, so it must say
 * whether this is an entry, an exit or a repeat exit.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 管理员在出入口登记进场、出场、重复出场
 */
public interface InsertTemporaryRecord1 {

    @POST("parkadmin/insertTemporaryRecord1")
    Call<ResponseBody> insertTemporaryRecord1(@Body RequestBody requestBody);
}
