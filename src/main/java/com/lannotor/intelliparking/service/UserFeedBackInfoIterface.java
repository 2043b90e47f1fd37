/*
 * Retrofit service that POSTs a caller-built body to admin/userFeedBackInfo and returns the raw
 * response body.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserFeedBackInfoIterface {

    @POST("admin/userFeedBackInfo")
    Call<ResponseBody> userFeedBackInfo (@Body RequestBody requestBody);
}
