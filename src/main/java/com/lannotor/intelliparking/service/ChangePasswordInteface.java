/*
 * Retrofit service for the password reset; the JSON fields named in the method comment go into a
 * RequestBody that the caller builds.
 */
package com.lannotor.intelliparking.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChangePasswordInteface {
    /**
     * 凭验证码设置新密码：{phone, password, captcha, time}，返回 flag, msg。
     */
    @POST("parkuser/changePassword")
    Call<ResponseBody> changePassword(@Body RequestBody requestBody);
}
