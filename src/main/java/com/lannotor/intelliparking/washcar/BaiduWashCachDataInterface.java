/*
 * Retrofit service with a single POST to parkuser/getCityPark that sends the given body and
 * returns the raw response.
 */
package com.lannotor.intelliparking.washcar;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BaiduWashCachDataInterface {

    @POST("parkuser/getCityPark")
    Call<ResponseBody> getCityPark(@Body RequestBody body);
}
