package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginInteface {
    /**
     * 手机号（或用户名）和密码登录：{userId, password, system, type}，返回 flag, msg, data{tel, userId, type}。
     */
    @POST("parkuser/login")
    Call<ResponseBody> findRegister(@Body RequestBody requestBody);
}
