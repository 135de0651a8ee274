package com.tellenex.nutshellwhatsapp.api;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for the Graph API. Every request goes through MyIntercepter, which adds the
 * stored token. Callbacks run on the main thread. The system property graph.base.url, read when
 * the client is built, points it at another server.
 */
public class RetrofitInstance {
    private static final String BASE_URL = "https://graph.facebook.com/v17.0/";
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitClient() {
        if (retrofit == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("graph.base.url", BASE_URL))
                    .client(new OkHttpClient.Builder().addInterceptor(new MyIntercepter()).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
