package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CommanageLogin1Interface {

    /**
     * Merchant login (companyId, AES companyPwd): the merchant's park and the discounts it may give.
     */
    @POST("coupon/commanageLogin1")
    Call<ResponseBody> commanageLogin1 (@Body RequestBody requestBody);
}
