/*
 * Retrofit service that POSTs a request body to parkuser/serverTime and returns the raw, unparsed
 * response body.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ServerTimeInterface {

    @POST("parkuser/serverTime")
    Call<ResponseBody> serverTime (@Body RequestBody requestBody);
}
