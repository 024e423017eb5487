package com.renrevex.dashuzhidao.util;

import android.text.TextUtils;

/**
 * 图片地址加上OSS图片处理参数(x-oss-process)，按需取缩小的图片
 */
public class OSSUitls {

    /**
     * 按百分比缩放, e.g. resizeImage(url, 50) asks for the image at half its size
     */
    public static String resizeImage(String url, int percent) {
        return addProcess(url, "image/resize,p_" + percent);
    }

    /**
     * 按宽度缩放(高度按比例), used for question images that fill the screen width
     */
    public static String getAdaterWidthUrl(String url, int width) {
        return addProcess(url, "image/resize,w_" + width);
    }

    /**
     * A null or empty url is returned as it is, so the image loader shows its own fallback.
     */
    private static String addProcess(String url, String process) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=" + process;
    }
}
