/*
 * Retrofit service whose viewPlateNumber call POSTs a body to parkuser/getMonthCradPlateNumberInfo
 * and returns the raw response for the caller to parse.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 车位绑定月卡车查看车牌
 */
public interface ViewPlateNumberInterface {

    @POST("parkuser/getMonthCradPlateNumberInfo")
    Call<ResponseBody> viewPlateNumber (@Body RequestBody requestBody);
}
