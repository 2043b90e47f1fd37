package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GetMonthCardParkingListInterface {

    /**
     * {licenseNumber} -> data[] of the plate's month-card parks with their renewal terms.
     */
    @POST("parkuser/getMonthCardParkingList")
    Call<ResponseBody> getMonthCardParkingList(@Body RequestBody requestBody);
}
