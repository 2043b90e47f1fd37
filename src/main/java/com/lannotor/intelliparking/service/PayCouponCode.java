/*
 * Retrofit POST to parkuser/payCouponCode that sends the caller's RequestBody as is and returns
 * the raw ResponseBody.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PayCouponCode {

    /**
     * {userId, couponCode, receiveType} -> flag, message.
     */
    @POST("parkuser/payCouponCode")
    Call<ResponseBody> payCouponCode(@Body RequestBody requestBody);
}
