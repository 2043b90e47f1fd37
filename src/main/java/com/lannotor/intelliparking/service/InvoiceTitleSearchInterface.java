package com.lannotor.intelliparking.service;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Looks up company invoice titles and their tax codes by part of the title, at the invoice-title
 * host; the request carries the sign made from the title.
 */
public interface InvoiceTitleSearchInterface {
    @FormUrlEncoded
    @POST("invoice/title/search")
    Call<ResponseBody> search(@Header("sign") String sign, @FieldMap Map<String, Object> params);
}
