/*
 * Wraps a subclass layout in a vertical LinearLayout so that a toolbar can later be put above it.
 * setContentView must run before super.onCreateView, which calls the three init hooks in order and
 * returns that wrapper. getToolBarManager also reads the wrapper, so it too needs setContentView
 * to have run first.
 */
package com.renrevex.dashuzhidao.frame.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renrevex.dashuzhidao.R;

/**
 * Fragment基类
 * <p>
 * onCreateView of a subclass calls setContentView(layout, container) and returns
 * super.onCreateView, which runs initData, initView and initListener and returns the root.
 */
public class BaseFragment extends Fragment {
    /**
     * Vertical container with the optional toolbar at index 0 and the content below it; it is null
     * until setContentView runs.
     */
    private LinearLayout mRootView;
    private View mContentView;
    private ToolBarManager mToolBarManager;

    public void setContentView(int layoutId, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mRootView = new LinearLayout(inflater.getContext());
        mRootView.setOrientation(LinearLayout.VERTICAL);
        // attachToRoot is false so the view is added exactly once, on the next line, with its own
        // params: height 0 with weight 1 makes it take all the height a toolbar leaves.
        mContentView = inflater.inflate(layoutId, mRootView, false);
        mRootView.addView(mContentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initData();
        initView();
        initListener();
        // This is null if the subclass did not call setContentView first.
        return mRootView;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Like BaseActivity's: the toolbar goes above the content the first time it is asked for.
     */
    public ToolBarManager getToolBarManager() {
        if (mToolBarManager == null) {
            View toolbar = LayoutInflater.from(mRootView.getContext()).inflate(R.layout.dxh_tool_bar, mRootView, false);
            mRootView.addView(toolbar, 0);
            mToolBarManager = new ToolBarManager(toolbar);
        }
        return mToolBarManager;
    }

    public void initData() {
    }

    public void initView() {
    }

    public void initListener() {
    }
}
