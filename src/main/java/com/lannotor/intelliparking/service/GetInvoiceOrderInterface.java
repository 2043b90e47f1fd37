/*
 * Receipt-request list at parkuser/receiptbill/getOrderList, a deeper path than most services;
 * body and reply pass through Retrofit untouched.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * A plate's paper receipt requests.
 */
public interface GetInvoiceOrderInterface {
    @POST("parkuser/receiptbill/getOrderList")
    Call<ResponseBody> getinvoiceorder(@Body RequestBody requestBody);
}
