package com.garvonor.api;

import d.w;

import f.m;

/**
 * Just create the api on demand
 * 按需创建 Api 服务
 */
public class ApiClient {
    /**
     * Each call builds a new instance, and nothing is kept between calls.
     */
    public static ApiService create() {
        m.b_2 builder = new m.b_2();
        builder.a("https://openapi.dataoke.com/api/");
        builder.a(f.p.a.a_2.a());
        builder.a(new w());
        m api4j = builder.a();
        return api4j.a(ApiService.class);
    }
}
