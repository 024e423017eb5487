/*
 * Stand-in for RetrofitCache (ren.yale.android.retrofitcachelib), written for this app with only
 * the members it calls. Nothing reads the settings or the Retrofit instances it is given, so it
 * keeps none, and it makes no request of its own.
 */
package ren.yale.android.retrofitcachelib;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * Takes the process-wide cache settings: default cache time (seconds), query parameters left out
 * of the cache key, whether mock answers are on, and the Retrofit instances it would cover.
 */
public class RetrofitCache {

    private static final RetrofitCache INSTANCE = new RetrofitCache();

    public static RetrofitCache getInstance() {
        return INSTANCE;
    }

    public RetrofitCache init(Context context) {
        return this;
    }

    public RetrofitCache setDefaultTime(int time) {
        return this;
    }

    public RetrofitCache addIgnoreParam(String param) {
        return this;
    }

    public RetrofitCache enableMock(boolean mock) {
        return this;
    }

    public RetrofitCache addRetrofit(Retrofit retrofit) {
        return this;
    }
}
