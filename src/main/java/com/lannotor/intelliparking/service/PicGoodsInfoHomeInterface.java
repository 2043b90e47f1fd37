/*
 * Posts to parkuser/picGoodsInfo, the same path PicGoodsInfoRechargeInterface uses, so only the
 * picType in the body tells the two lists apart.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PicGoodsInfoHomeInterface {

    /**
     * {picType=1} -> data[] 首页轮播图
     */
    @POST("parkuser/picGoodsInfo")
    Call<ResponseBody> picGoodsInfoHome(@Body RequestBody requestBody);
}
