package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GetmoneyInterface {

    /**
     * {userId} -> data{money, giveMoney}; flag 1000 asks to log in again.
     */
    @POST("parkuser/getMoney")
    Call<ResponseBody> getMoney(@Body RequestBody requestBody);
}
