/*
 * Retrofit declaration: POSTs the caller's prepared body to charge/records on the Retrofit base
 * URL and returns the raw response body unparsed.
 */
package com.lannotor.intelliparking.zhilianerecharge.rechargeinteface;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 至联充电记录 {tel, number(页码，从0起), accessType, accessKeyId, sign} -> result[]
 */
public interface ZhiLianRecordInteface {

    @POST("charge/records")
    Call<ResponseBody> ZhiLianGetFindRecordRecharge(@Body RequestBody requestBody);
}
