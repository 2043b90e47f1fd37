/*
 * Retrofit service whose getRedPackets call POSTs a body to coupon/userGetRedPackets and returns
 * the raw response body.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserGetRedPacketsInterface {

    @POST("coupon/userGetRedPackets")
    Call<ResponseBody> getRedPackets (@Body RequestBody requestBody);
}
