/*
 * Retrofit service that POSTs a caller-built body to parkuser/unHangUpPlate and returns the raw
 * response body.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UnHangUpPlateInterface {

    @POST("parkuser/unHangUpPlate")
    Call<ResponseBody> unHangUpPlate (@Body RequestBody requestBody);
}
