package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AlterPhonecodeInterface {

    /**
     * Asks for a code sent to the new phone number; the reply carries flag, msg and time.
     */
    @POST("parkuser/alterPhoneCode")
    Call<ResponseBody> findPhoneCode(@Body RequestBody requestBody);
}
