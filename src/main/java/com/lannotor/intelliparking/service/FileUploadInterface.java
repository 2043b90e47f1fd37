/*
 * Multipart POST: the @QueryMap entries go into the URL query string, and each @PartMap entry
 * becomes one part named by its map key.
 */
package com.lannotor.intelliparking.service;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * 车牌申诉：用户参数和三张图片，以 multipart 上传
 */
public interface FileUploadInterface {

    @Multipart
    @POST("parkuser/uploadFiles")
    Call<ResponseBody> uploadFiles(@QueryMap Map<String, String> params, @PartMap Map<String, RequestBody> files);
}
