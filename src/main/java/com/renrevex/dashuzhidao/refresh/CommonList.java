/*
 * Adapts a SmartRefreshLayout to the CommonRefresh interface. The constructor sets whether
 * pull-to-refresh and load-more are on, and registers listeners that forward each gesture to the
 * single CommonRefreshListener. It passes this wrapper along, so the receiver can call
 * finishRefresh or finishLoadmore when its data arrives. The other methods pass straight through
 * to the layout.
 */
package com.renrevex.dashuzhidao.refresh;

import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 下拉刷新/加载更多列表：把SmartRefreshLayout接到CommonRefresh和CommonRefreshListener上
 * <p>
 * The layout finds the list it holds by itself, so the RecyclerView argument is not used.
 */
public class CommonList implements CommonRefresh {
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Only one listener is held; it is null until addRefreshListener, and a gesture made before
     * then reaches no one.
     */
    private CommonRefreshListener mCommonRefreshListener;

    public CommonList(SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView,
                      boolean isEnableRefresh, boolean isEnableLoadmore) {
        mSmartRefreshLayout = smartRefreshLayout;
        mSmartRefreshLayout.setEnableRefresh(isEnableRefresh);
        mSmartRefreshLayout.setEnableLoadmore(isEnableLoadmore);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (mCommonRefreshListener != null) {
                    mCommonRefreshListener.onRefresh(CommonList.this);
                }
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (mCommonRefreshListener != null) {
                    mCommonRefreshListener.onLoadMore(CommonList.this);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; only the last one set is ever called.
     */
    public void addRefreshListener(CommonRefreshListener listener) {
        mCommonRefreshListener = listener;
    }

    @Override
    public void finishRefresh() {
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void finishRefresh(int delayed) {
        // Ends the refresh animation after the given delay instead of at once.
        mSmartRefreshLayout.finishRefresh(delayed);
    }

    @Override
    public void autoRefresh() {
        // Starts a refresh as if the user had pulled, which reaches the listener's onRefresh
        // through the layout's refresh listener set in the constructor.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void finishLoadmore() {
        mSmartRefreshLayout.finishLoadmore();
    }

    @Override
    public void finishLoadmore(int delayed) {
        mSmartRefreshLayout.finishLoadmore(delayed);
    }

    @Override
    public void autoLoadmore() {
        mSmartRefreshLayout.autoLoadmore();
    }

    /**
     * Can turn the gesture on or off after construction, overriding the constructor flag.
     */
    @Override
    public void setEnableRefresh(boolean enabled) {
        mSmartRefreshLayout.setEnableRefresh(enabled);
    }

    @Override
    public void setEnableLoadmore(boolean enabled) {
        mSmartRefreshLayout.setEnableLoadmore(enabled);
    }
}
