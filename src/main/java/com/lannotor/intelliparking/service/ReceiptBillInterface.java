/*
 * Retrofit service that POSTs a caller-built body to parkuser/debitNote/receiptBill and returns
 * the raw response body.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReceiptBillInterface {

    @POST("parkuser/debitNote/receiptBill")
    Call<ResponseBody> receiptBill (@Body RequestBody requestBody);
}
