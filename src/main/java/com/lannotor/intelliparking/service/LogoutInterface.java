/*
 * Retrofit POST to parkuser/logout with the caller's RequestBody; the reply is returned raw and is
 * not parsed here.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LogoutInterface {
    /**
     * 退出登录：{userId}。
     */
    @POST("parkuser/logout")
    Call<ResponseBody> logout(@Body RequestBody requestBody);
}
