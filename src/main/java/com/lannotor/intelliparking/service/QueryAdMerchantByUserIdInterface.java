package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface QueryAdMerchantByUserIdInterface {

    /**
     * The park where the user (userId) has an offer: parkInfo, and with queryStatus "merchant" its merchants.
     */
    @POST("coupon/queryAdMerchantByUserId")
    Call<ResponseBody> queryAdMerchantByUserId (@Body RequestBody requestBody);
}
