/*
 * Retrofit service whose one call POSTs a caller-built body to parkUser/removePlate and returns
 * the raw response body.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RemovePlateInterface {

    @POST("parkUser/removePlate")
    Call<ResponseBody> removePlate (@Body RequestBody requestBody);
}
