/*
 * Singleton that lazily builds one shared Retrofit service for the API, using Gson conversion,
 * RxJava call adaptation and an OkHttp client from OkHttpUtils. init must supply the context
 * before the first getDSApi call, because that context is handed to the client at that point.
 */
package com.renrevex.dashuzhidao.data.api;

import android.content.Context;

import com.renrevex.dashuzhidao.Config;

import ren.yale.android.retrofitcachelib.RetrofitCache;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @类名： HttpReq
 * @描述： HttpReq
 */

public class HttpReq {
    private Context mContext;

    private static volatile DsAPI mDSApi;

    /**
     * The holder class delays creating the instance until getInstance first runs, and relies on
     * class initialisation for thread safety.
     */
    private static final class Holder {
        public static HttpReq INSTANCE = new HttpReq();
    }

    public static HttpReq getInstance() {
        return Holder.INSTANCE;
    }

    public HttpReq init(Context context) {
        this.mContext = context;
        return this;
    }

    /**
     * 答学号API，唯一入口
     */
    public DsAPI getDSApi() {
        // Double-checked locking on the volatile field builds the service once, and later calls
        // skip the lock.
        if (mDSApi == null) {
            synchronized (DsAPI.class) {
                if (mDSApi == null) {
                    mDSApi = configRetrofit(DsAPI.class, Config.URL_DSZD);
                }
            }
        }
        return mDSApi;
    }

    /**
     * 配置Retrofit
     */
    private <T> T configRetrofit(Class<T> service, String url) {
        OkHttpUtils okHttpUtils = new OkHttpUtils();

        // 构建retrofit对象
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpUtils.getOkHttpClient(mContext))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());          // RxJava作为返回

        //RetrofitCache Add
        Retrofit retrofit = builder.build();

        // Registers with RetrofitCache so its cache settings apply to this instance.
        RetrofitCache.getInstance().addRetrofit(retrofit);

        return retrofit.create(service);
    }
}
