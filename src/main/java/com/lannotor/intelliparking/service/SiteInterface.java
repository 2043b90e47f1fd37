/*
 * Retrofit service that POSTs a caller-built body to the site path and returns the response body
 * unparsed.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 场地查找
 */
public interface SiteInterface {

	@POST("site")
    Call<ResponseBody> site(@Body RequestBody requestBody);
}
