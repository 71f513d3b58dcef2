package com.tellato.Base;

import android.content.Context;
import android.os.Handler;

import com.tellato.CallBack.NewsService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the NewsService client. The base URL is the one given (the url_main string), unless the
 * JVM system property url_main names another one. Callbacks arrive on the main thread.
 */
public class RestManager {

    public NewsService getNewsService(Context context, String url) {
        Handler mainThread = new Handler(context.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("url_main", url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
        return retrofit.create(NewsService.class);
    }
}
