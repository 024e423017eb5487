package com.renrevex.dashuzhidao.refresh;

/**
 * Each callback gets the CommonRefresh that fired, so it can call finishRefresh or finishLoadmore
 * on it.
 */
public interface CommonRefreshListener {
    /**
     * <p>
     * 下拉刷新
     *
     * </p>
     */
    void onRefresh(CommonRefresh commonRefresh);

    /**
     * <p>
     * 加载更多
     *
     * </p>
     *
     */
    void onLoadMore(CommonRefresh commonRefresh);
}
