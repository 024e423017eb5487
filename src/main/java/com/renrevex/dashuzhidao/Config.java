/*
 * Holds the server base URL, picked once from the build environment, and full page URLs built by
 * appending fixed paths to it when the class loads.
 */
package com.renrevex.dashuzhidao;

/**
 * @类名： Config
 * @描述： 常用配置
 */

public class Config {

    public static final String URL_DSZD_RELEASE = "https://prod.example/dszd/";
    public static final String URL_DSZD_TEST = "https://test.example/dszd/";                //测试服务器地址
    public static final String ENV_TEST = "test";                   // 测试环境
    public static final String ENV_PROD = "prod";                   // 正式环境

    /**
     * Evaluated once during class initialisation: with ENV "prod" this picks the release URL, and
     * the constants below copy whatever value it holds at that moment.
     */
    public static String URL_DSZD = BuildConfig.ENV.equals(ENV_TEST) ? URL_DSZD_TEST : URL_DSZD_RELEASE;

    //API版本号
    public static final String ServiceVersion = "v1.0";
    public static final String VERSION_DSZD_V1 = "v1.0";
    public static final String VERSION_DSZD = "v2.0";

    public static final String USE_PROTOCOL = URL_DSZD + "appsys/v2.0/useProtocol";

    //题目详情页
    public static final String USE_OPEN_QUESTION = URL_DSZD + "apphomework/v2.0/openQuestion?sid=";
    public static final String USE_OPEN_QUESTION_DXH = URL_DSZD + "apphomework/v2.0/openQuestion?dxh=";

    //分享页面
    public static final String SHARE_LOGO_URL = "https://cdn.example/android/shareimg/logo.png";

}
