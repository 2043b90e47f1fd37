/*
 * Admin login posted to parkadmin/parkAdminLogin, the parkadmin side that the admin record and
 * entry services also use.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 停车场管理员登录
 */
public interface ParkAdminLoginInterface {

    @POST("parkadmin/parkAdminLogin")
    Call<ResponseBody> parkAdminLogin(@Body RequestBody requestBody);
}
