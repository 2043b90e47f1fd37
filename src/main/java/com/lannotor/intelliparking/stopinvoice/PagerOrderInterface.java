/*
 * Retrofit service that POSTs the given body to park/lookup/getRecordsList1 and returns the raw,
 * unparsed response body.
 */
package com.lannotor.intelliparking.stopinvoice;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PagerOrderInterface {
    /**
     * 获取纸质发票订单
     * */
    @POST("park/lookup/getRecordsList1")
    Call<ResponseBody> pagerOrder(@Body RequestBody requestBody);
}
