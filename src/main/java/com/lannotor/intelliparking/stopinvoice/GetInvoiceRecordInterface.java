/*
 * Retrofit endpoint that posts a prepared body to the electronic bill query path and returns the
 * raw response.
 */
package com.lannotor.intelliparking.stopinvoice;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GetInvoiceRecordInterface {
    @POST("ticket/query/electronicBill")
    Call<ResponseBody> getInvoiceRecord(@Body RequestBody requestBody);
}
