package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PicGoodsInfoRechargeInterface {

    /**
     * {picType} -> data[] of banner pictures (picType 2: the recharge page).
     */
    @POST("parkuser/picGoodsInfo")
    Call<ResponseBody> picGoodsInfoRecharge(@Body RequestBody requestBody);
}
