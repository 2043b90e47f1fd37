package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The user's orders that can still get an electronic invoice.
 */
public interface InvoiceOrderInterface {
    @POST("ticket/query/orderList")
    Call<ResponseBody> visitorSubscribe(@Body RequestBody requestBody);
}
