/*
 * Contract for a pull-to-refresh container: callers end refresh or load-more, optionally after a
 * delay, trigger either one from code, and switch each feature on or off.
 */
package com.renrevex.dashuzhidao.refresh;

public interface CommonRefresh {
    /**
     * 完成刷新
     */
    void finishRefresh();

    /**
     * 完成刷新延时
     */
    void finishRefresh(int delayed);
    /**
     * 自动触发刷新事件
     */
    void autoRefresh();
    /**
     * 完成加载
     */
    void finishLoadmore();

    /**
     * 完成加载延时
     */
    void finishLoadmore(int delayed);

    /**
     * 自动触发加载事件
     */
    void autoLoadmore();
    /**
     * 是否启用刷新
     */
    void setEnableRefresh(boolean enabled);

    /**
     * 是否启用加载更多
     */
    void setEnableLoadmore(boolean enabled);
}
