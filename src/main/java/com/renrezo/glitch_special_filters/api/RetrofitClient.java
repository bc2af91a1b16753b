/*
 * Builds the Retrofit instance for the search API, with an OkHttp client that logs each call at
 * BASIC level, Gson for JSON bodies, and a base URL read from a system property that has a fixed
 * default.
 */
package com.renrezo.glitch_special_filters.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitClient {

    private static Retrofit retrofit = null;
    /**
     * Each call builds a fresh client and Retrofit and overwrites the static field.
     */
    public static Retrofit getClient() {

        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("glitch.search.url", "http://203.0.113.10/"))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit;
    }

}
