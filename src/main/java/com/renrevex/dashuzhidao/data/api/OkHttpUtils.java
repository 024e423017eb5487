package com.renrevex.dashuzhidao.data.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renrevex.dashuzhidao.BuildConfig;
import com.renrevex.dashuzhidao.data.model.User;
import com.renrevex.dashuzhidao.data.store.UserStore;
import com.renrevex.dashuzhidao.util.ReloginDlg;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 构建OkHttpClient：每个请求带上公共请求头，并检查登录是否过期
 */
public class OkHttpUtils {
    private static final int TIMEOUT = 15;

    /**
     * The client of every DsAPI call: common headers and the token check.
     */
    public OkHttpClient getOkHttpClient(Context context) {
        return getOkHttpClient(context, true, true);
    }

    /**
     * @param isAddHeader  send the common headers (getLftHttpRequestParam)
     * @param isCheckToken look for IErrorCode.TOKEN_OUTDATE in the answer and ask the user to log
     *                     in again
     */
    public OkHttpClient getOkHttpClient(final Context context, boolean isAddHeader, boolean isCheckToken) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS);
        if (isAddHeader) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : getLftHttpRequestParam(context).entrySet()) {
                        request.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(request.build());
                }
            });
        }
        if (isCheckToken) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());
                    checkTokenOutdate(response);
                    return response;
                }
            });
        }
        return builder.build();
    }

    /**
     * Reads a copy of the JSON answer (the caller still gets the whole body); when its code is
     * TOKEN_OUTDATE the re-login dialog is shown on the main thread with the answer's message.
     */
    private static void checkTokenOutdate(Response response) {
        try {
            JSONObject json = new JSONObject(response.peekBody(Long.MAX_VALUE).string());
            if (json.optInt("code") == IErrorCode.TOKEN_OUTDATE) {
                final String message = json.optString("message");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ReloginDlg.SELF.show(message);
                    }
                });
            }
        } catch (Exception e) {
            // not a JSON answer: nothing to check
        }
    }

    /**
     * 公共请求头：token（无登录用户时为""）、versionName、versionCode、platform
     */
    public static Map<String, String> getLftHttpRequestParam(Context context) {
        User user = UserStore.getUser();
        Map<String, String> map = new HashMap<>();
        map.put("token", user.getToken() == null ? "" : user.getToken());
        map.put("versionName", BuildConfig.VERSION_NAME);
        map.put("versionCode", String.valueOf(BuildConfig.VERSION_CODE));
        map.put("platform", "android");
        return map;
    }
}
