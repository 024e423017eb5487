/*
 * Stand-in for SmartRefreshLayout's RefreshLayout, written for this app with only the members it
 * calls.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The layout that fired a refresh or load-more listener.
 */
public interface RefreshLayout {
}
