/*
 * Retrofit service whose codeLogin call POSTs a body to parkuser/tempLogin and returns the
 * unparsed response body.
 */
package com.lannotor.intelliparking.stopinvoice;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CodeLoginInteface {

    @POST("parkuser/tempLogin")
    Call<ResponseBody> codeLogin (@Body RequestBody requestBody);
}
