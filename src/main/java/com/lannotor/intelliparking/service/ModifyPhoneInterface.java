package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ModifyPhoneInterface {

    /**
     * Moves the account to the new phone, given the code sent to it and that code's time.
     */
    @POST("parkuser/modifyPhone")
    Call<ResponseBody> modifyPhone(@Body RequestBody requestBody);
}
