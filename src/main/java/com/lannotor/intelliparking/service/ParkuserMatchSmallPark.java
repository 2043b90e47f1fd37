/*
 * Retrofit POST to parkuser/getSmallPark; the match criteria travel in the body the caller builds,
 * and the parks come back raw.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ParkuserMatchSmallPark {

    /**
     * {...} -> data[] 匹配的停车场
     */
    @POST("parkuser/getSmallPark")
    Call<ResponseBody> getSmallPark(@Body RequestBody requestBody);
}
