/*
 * Retrofit service whose visitorSubscribe call POSTs a body to park/visitor/booking and returns
 * the unparsed response body.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 访客预约
 */
public interface VisitorBook {

    @POST("park/visitor/booking")
    Call<ResponseBody> visitorSubscribe (@Body RequestBody requestBody);
}
