/*
 * One POST, relative to the Retrofit base URL, that sends a prebuilt RequestBody and hands back
 * the city's park list unparsed.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BaiduCachDataInterface {

    /**
     * {city} -> data[] 城市里的停车场（含空车位），整个返回体缓存为 bai_du_data
     */
    @POST("parkuser/getCityPark")
    Call<ResponseBody> getCityPark(@Body RequestBody requestBody);
}
