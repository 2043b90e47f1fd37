package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface QueryAdMerchantByParkIdInterface {

    /**
     * The merchants of one park (parkId), with the red packet the user (userId) holds there.
     */
    @POST("coupon/queryAdMerchantByParkId")
    Call<ResponseBody> getMerchantByParkId (@Body RequestBody requestBody);
}
