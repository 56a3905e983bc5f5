package com.kangxin.common.base;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one client for the backend, shared by every caller. The base URL is the setting
 * "backend.url" (a system property), by default the backend on this machine.
 */
public class RetrofitClient {

    public static final String BASE_URL = System.getProperty("backend.url", "http://127.0.0.1:8089/");

    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build();

    public static <T> T create(Class<T> service) {
        return RETROFIT.create(service);
    }
}
