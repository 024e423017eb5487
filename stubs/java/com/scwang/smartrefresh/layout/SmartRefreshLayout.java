/*
 * Stand-in for SmartRefreshLayout (1.0.x API), written for this app with only the members it calls.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds the list. A refresh starts from autoRefresh or from a finger pulled down while the list is
 * at its top and let go past a short distance; a load more from autoLoadmore or from scrolling a
 * RecyclerView child to its end. Either runs its listener on the next main-loop turn and stays on
 * until finished (isLoading tells a load more).
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private final int mTouchSlop;
    /** How far a pull must go before letting go starts a refresh. */
    private final int mRefreshDistance;
    private float mDownY;
    private boolean mAtTop;
    private boolean mPulling;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mAtTop = !canChildScrollUp();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mEnableRefresh && mAtTop
                && ev.getY() - mDownY > mTouchSlop) {
            mPulling = true;
        }
        return mPulling;
    }

    /**
     * Unlike the library, which drags the content down and shows an animated header while the
     * finger pulls, this stub only tracks the finger: nothing moves on screen, and a refresh
     * starts on release once the finger is more than mRefreshDistance below where it went down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the finger: this layout follows the gesture itself
                return mEnableRefresh && mAtTop;
            case MotionEvent.ACTION_MOVE:
                mPulling = mPulling || ev.getY() - mDownY > mTouchSlop;
                break;
            case MotionEvent.ACTION_UP:
                if (mPulling && ev.getY() - mDownY > mRefreshDistance) {
                    autoRefresh();
                }
                mPulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                break;
        }
        return true;
    }

    private boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                ((RecyclerView) getChildAt(i)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            autoLoadmore();
                        }
                    }
                });
            }
        }
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        mHandler.post(() -> {
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        });
        return true;
    }

    public boolean autoLoadmore() {
        if (!mEnableLoadmore || mRefreshing || mLoading) {
            return false;
        }
        mLoading = true;
        mHandler.post(() -> {
            if (mLoadmoreListener != null) {
                mLoadmoreListener.onLoadmore(this);
            }
        });
        return true;
    }

    /**
     * Only clears the flag; there is no header to animate away here, unlike the library, which
     * hides its refresh header when a refresh is finished.
     */
    public SmartRefreshLayout finishRefresh() {
        mRefreshing = false;
        return this;
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        mHandler.postDelayed(this::finishRefresh, delayed);
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        mLoading = false;
        return this;
    }

    public SmartRefreshLayout finishLoadmore(int delayed) {
        mHandler.postDelayed(this::finishLoadmore, delayed);
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enabled) {
        mEnableLoadmore = enabled;
        return this;
    }

    public boolean isLoading() {
        return mLoading;
    }
}
