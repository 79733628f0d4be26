package com.garvonor.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Just create the api on demand
 * 按需创建 Api 服务
 */
public class ApiClient {
    /**
     * Each call builds a new instance, and nothing is kept between calls. The base address is the
     * system property "api.base" when it is set (a run on this machine points it at the stand-in
     * server), else the open API.
     */
    public static ApiService create() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(System.getProperty("api.base", "https://openapi.dataoke.com/api/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(new OkHttpClient());
        Retrofit retrofit = builder.build();
        return retrofit.create(ApiService.class);
    }
}
