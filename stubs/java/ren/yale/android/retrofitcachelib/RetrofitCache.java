/*
 * Stand-in for RetrofitCache (ren.yale.android.retrofitcachelib), written for this app with only
 * the members it calls. It keeps the settings and the Retrofit instances it is given and makes no
 * request of its own.
 */
package ren.yale.android.retrofitcachelib;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Retrofit;

/**
 * Process-wide cache settings: default cache time (seconds), query parameters left out of the
 * cache key, whether mock answers are on, and the Retrofit instances it covers.
 */
public class RetrofitCache {

    private static final RetrofitCache INSTANCE = new RetrofitCache();

    private Context mContext;
    private int mDefaultTime;
    private boolean mMock;
    private final Set<String> mIgnoreParams = new HashSet<>();
    private final List<Retrofit> mRetrofits = new ArrayList<>();

    public static RetrofitCache getInstance() {
        return INSTANCE;
    }

    public RetrofitCache init(Context context) {
        mContext = context.getApplicationContext();
        return this;
    }

    public RetrofitCache setDefaultTime(int time) {
        mDefaultTime = time;
        return this;
    }

    public RetrofitCache addIgnoreParam(String param) {
        mIgnoreParams.add(param);
        return this;
    }

    public RetrofitCache enableMock(boolean mock) {
        mMock = mock;
        return this;
    }

    public RetrofitCache addRetrofit(Retrofit retrofit) {
        mRetrofits.add(retrofit);
        return this;
    }
}
