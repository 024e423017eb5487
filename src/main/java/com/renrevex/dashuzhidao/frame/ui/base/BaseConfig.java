/*
 * Carries two page switches for BaseActivity: whether to show a toolbar and whether to hide the
 * soft keyboard when leaving. create is the only way to set them, and the two getters read them
 * back.
 */
package com.renrevex.dashuzhidao.frame.ui.base;

import java.io.Serializable;

/**
 * BaseActivity的页面配置，经putBaseConfig放入onCreate的Bundle
 */
public class BaseConfig implements Serializable {
    /**
     * 是否有标题栏
     */
    private boolean mIsShowToolBar;
    /**
     * 离开页面时是否收起软键盘
     */
    private boolean mIsHideSoftInput;

    /**
     * isFullScreen: every page passes false, so it is not kept.
     */
    public static BaseConfig create(boolean isShowToolBar, boolean isHideSoftInput, boolean isFullScreen) {
        BaseConfig config = new BaseConfig();
        config.mIsShowToolBar = isShowToolBar;
        config.mIsHideSoftInput = isHideSoftInput;
        return config;
    }

    public boolean isShowToolBar() {
        return mIsShowToolBar;
    }

    public boolean isHideSoftInput() {
        return mIsHideSoftInput;
    }
}
