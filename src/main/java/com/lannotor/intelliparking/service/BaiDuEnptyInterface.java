/*
 * Retrofit makes this a POST to parkuser/getParkEmptyStall under the base URL and leaves the reply
 * as a raw ResponseBody to parse.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BaiDuEnptyInterface {

    /**
     * {parkId} -> 该车场当前的空车位 emptyStall
     */
    @POST("parkuser/getParkEmptyStall")
    Call<ResponseBody> getParkEmptyStall(@Body RequestBody requestBody);
}
