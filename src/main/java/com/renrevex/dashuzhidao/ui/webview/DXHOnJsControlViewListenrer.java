package com.renrevex.dashuzhidao.ui.webview;

/**
 * 控制WebView控件的接口
 */
public interface DXHOnJsControlViewListenrer {
    /**
     * 隐藏分享图标
     */
    void onHideViewToShare();

    /**
     * 显示分享图标
     */
    void onShowViewToShare();

    /**
     * 隐藏返回图标
     */
    void onHideViewToBack();

    /**
     * 显示返回图标
     */
    void onShowViewToBack();

    /**
     * 设置顶部标题
     *
     * @param text
     */
    void setTitleText(String text);

    /**
     * 隐藏Html 的顶部视图
     */
    void onHideViewToTopTitle();

    /**
     * 显示Html 的顶部视图
     */
    void onShowViewToTopTitle();

    /**
     * 隐藏Html 的底部视图
     */
    void onHideBottom();

    /**
     * 显示Html 的底部视图
     */
    void onShowBottom();

    /**
     * 获取Html 的描述
     *
     * @param description
     */
    void onGetHtmlDescription(String description);

    /**
     * 设置浏览器可以打开
     */
    void onShowBtnOpenBrowser();

    /**
     * 设置浏览器不可以打开
     */
    void onHidetnOpenBrowser();
}
