/*
 * User-side track query at parkuser/findSomeRecord; the admin service FindSomeCarRecordInterface
 * uses the same last segment under parkadmin.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 一个车牌的停车轨迹（分页）
 */
public interface FindSomeCarRecord {

    @POST("parkuser/findSomeRecord")
    Call<ResponseBody> findSomeRecord(@Body RequestBody requestBody);
}
