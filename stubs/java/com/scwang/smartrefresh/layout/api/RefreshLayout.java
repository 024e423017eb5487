/*
 * Stand-in for SmartRefreshLayout's RefreshLayout, written for this app with only the members it
 * calls.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * What a refresh or load-more listener may call on the layout that fired it.
 */
public interface RefreshLayout {
    boolean autoRefresh();

    boolean autoLoadmore();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadmore();

    RefreshLayout finishLoadmore(int delayed);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadmore(boolean enabled);

    boolean isLoading();
}
