package com.renrevex.dashuzhidao.ui.webview;

/**
 * 网页与客户端互动
 */
public interface DXHOnJsToAndroidListener extends DXHOnJsControlViewListenrer {
    /**
     * HTTP GET 请求
     *
     * @param param
     */
    void httpGet(String param);

    /**
     * 下载文件
     *
     * @param downloadUrl
     * @param testMd5
     */
    void download(String downloadUrl, String testMd5);

    /**
     * 关闭浏览器
     */
    void closeBrowser();

    /**
     * 在浏览器中打开题目
     */
    void openQuestBySid(String qid);

    /**
     * 在浏览器中打开题目
     */
    void openQuestByDXH(String id);

    /**
     * 在浏览器中打开连接
     */
    void openBrowser(String url);

    /**
     * 在系统浏览器中打开连接
     */
    void openSystemBrowser(String url);

    /**
     * 通过链接打开视频
     */
    void openVideoByUrl(String url, String title);

    /**
     * JS提示
     */
    void showToast(String text);

    /**
     * 重新登录
     */
    void reLogin(String msg);

    /**
     * 返回
     */
    void onGoBack();

}
