/*
 * Retrofit service for the bank recharge: the caller builds the JSON RequestBody, and the raw
 * ResponseBody comes back unparsed.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AvBankPay {

    /**
     * {smallId, amount} -> paymentURL, the bank's payment page.
     */
    @POST("pay/abcbank/rechange")
    Call<ResponseBody> abcbank(@Body RequestBody requestBody);
}
