/*
 * Stand-in for SmartRefreshLayout's OnLoadmoreListener, written for this app with only the members
 * it calls.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
