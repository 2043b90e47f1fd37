/*
 * Retrofit POST to parkuser/getCarPosition with a body the caller builds; the position text has to
 * be read from the raw reply.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GetCarPositionInteface {
    /**
     * 反向寻车：{userId}，返回 flag, msg（车辆所在位置的说明）。
     */
    @POST("parkuser/getCarPosition")
    Call<ResponseBody> getCarPosition(@Body RequestBody requestBody);
}
