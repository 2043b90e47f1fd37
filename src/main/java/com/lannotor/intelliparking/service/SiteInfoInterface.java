/*
 * Retrofit service that POSTs a caller-built body to site/detail and returns the response body
 * unparsed.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SiteInfoInterface {

    @POST("site/detail")
    Call<ResponseBody> site (@Body RequestBody requestBody);
}
