package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GetCardCouponInterface {

    /**
     * A user's card vouchers, valid or expired (isExpired), one page (pageSize, pageCount) at a time.
     */
    @POST("coupon/getCardCoupon")
    Call<ResponseBody> getCardCoupon (@Body RequestBody requestBody);
}
