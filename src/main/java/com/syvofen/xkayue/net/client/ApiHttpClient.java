/*
 * Builds one Retrofit client per process on first use and hands out its IWKApiServices, whose
 * calls return RxJava 2 types with bodies parsed by Gson.
 */
package com.syvofen.xkayue.net.client;

import com.syvofen.xkayue.net.AppUrl;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on AppUrl.HOST: Gson replies, RxJava 2 Observables.
 */
public class ApiHttpClient {

    /**
     * volatile makes the double-checked locking in getInstance hold: another thread never sees a
     * reference to a half-built client.
     */
    private static volatile ApiHttpClient instance;
    private final IWKApiServices apiService;

    private ApiHttpClient() {
        apiService = new Retrofit.Builder()
                .baseUrl(AppUrl.HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(IWKApiServices.class);
    }

    public static ApiHttpClient getInstance() {
        // The first check skips the lock once the client exists; the second, inside the lock,
        // stops two threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (ApiHttpClient.class) {
                if (instance == null) {
                    instance = new ApiHttpClient();
                }
            }
        }
        return instance;
    }

    public IWKApiServices getApiService() {
        return apiService;
    }
}
