/*
 * Stand-in for SmartRefreshLayout's OnRefreshListener, written for this app with only the members
 * it calls.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
