/*
 * Hands out one shared WashRetrofitInterface built on BASE_URL with Gson conversion and the RxJava
 * call adapter. BASE_URL is a mutable static, and getStandardInterface rebuilds the interface
 * whenever BASE_URL differs from the URL it was last built with, so a change takes effect on the
 * next call.
 */
package com.lannotor.intelliparking.washcar;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 洗车商城、车友圈等接口的 Retrofit（Gson 转换，接口返回 BaseItem 等对象）
 */
public class RetrofitManage {
    public static String BASE_URL = "http://wash.service-host.example/";
    private static WashRetrofitInterface standardInterface;
    private static String interfaceUrl;

    public static synchronized WashRetrofitInterface getStandardInterface() {
        // interfaceUrl remembers the URL of the cached interface; synchronized keeps two threads
        // from building it at once.
        if (standardInterface == null || !BASE_URL.equals(interfaceUrl)) {
            standardInterface = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(WashRetrofitInterface.class);
            interfaceUrl = BASE_URL;
        }
        return standardInterface;
    }
}
