/*
 * Admin-side POST to parkadmin/findSomeRecord, a different path from the user service
 * FindSomeCarRecord despite the same method name.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 管理员出场前查询车辆应付金额
 */
public interface FindSomeCarRecordInterface {

    @POST("parkadmin/findSomeRecord")
    Call<ResponseBody> findSomeRecord(@Body RequestBody requestBody);
}
