/*
 * Retrofit service whose single call POSTs a body to park/visitor/query and returns the unparsed
 * response body.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 访客预约查找
 */
public interface VisitorQuery {

    @POST("park/visitor/query")
    Call<ResponseBody> visitorQuery (@Body RequestBody requestBody);
}
