/*
 * Retrofit service that POSTs a caller-built body to coupon/queryAdMerchantGoodsById and returns
 * the raw, unparsed response body.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface QueryAdMerchantGoodsByIdInterface {

    @POST("coupon/queryAdMerchantGoodsById")
    Call<ResponseBody> queryAdMerchantGoodsById (@Body RequestBody requestBody);
}
