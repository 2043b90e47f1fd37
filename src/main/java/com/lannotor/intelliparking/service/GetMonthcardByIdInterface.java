/*
 * Retrofit POST to parkuser/getMonthcardById; the card list in the reply is left for the caller to
 * parse from the raw body.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GetMonthcardByIdInterface {

    /**
     * {smallId} -> data[] of the user's month cards.
     */
    @POST("parkuser/getMonthcardById")
    Call<ResponseBody> getMonthcardById(@Body RequestBody requestBody);
}
