package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PCCreateCouponsOrder {

    /**
     * A merchant gives one of its discounts to a plate (carNumber).
     */
    @POST("coupon/pcCreateCoupons")
    Call<ResponseBody> pcCreateCoupons (@Body RequestBody requestBody);
}
