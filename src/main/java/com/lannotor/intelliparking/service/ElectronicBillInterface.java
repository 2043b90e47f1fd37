package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Issues an electronic invoice for the chosen orders to the buyer's title and e-mail.
 */
public interface ElectronicBillInterface {
    @POST("ticket/electronicBill")
    Call<ResponseBody> electronicBill(@Body RequestBody requestBody);
}
