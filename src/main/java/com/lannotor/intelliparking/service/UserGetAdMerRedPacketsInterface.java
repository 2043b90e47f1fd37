/*
 * Retrofit service that POSTs a caller-built body to coupon/userGetAdMerRedPackets and returns the
 * raw, unparsed response body.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserGetAdMerRedPacketsInterface {

    @POST("coupon/userGetAdMerRedPackets")
    Call<ResponseBody> userGetAdMerRedPackets (@Body RequestBody requestBody);
}
