/*
 * A FrameLayout holding the dszd_empty_view layout: an empty-state placeholder with an icon, a
 * message and a clickable container. The one- and two-argument constructors inflate it without a
 * parent. The target constructor inflates it against the target's parent so its layout parameters
 * come from that parent, and addViewGroup then places the view beside the target. Setters change
 * the icon, text and visibility of each part, and most return the view for chaining.
 */
package com.renrevex.dashuzhidao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrevex.dashuzhidao.R;

public class EmptyView extends FrameLayout {

    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_ERROR = 2;
    private TextView mTvMessage;
    /**
     * Holds whatever value setType was given.
     */
    public int mType = 0;
    private LinearLayout mEmptyLayout;
    private ImageView mIvEmpty;

    public EmptyView(Context context) {
        super(context);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyView(Context context, View target) {
        super(context);
        // This skips init, and initView does the same view lookups; target must be non-null.
        initView(target);
    }

    private void init() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dszd_empty_view, null);
        mEmptyLayout = view.findViewById(R.id.lin_empty_hint);
        mIvEmpty = view.findViewById(R.id.iv_empty_hint);
        mTvMessage = view.findViewById(R.id.tv_empty_hint);
        addView(view);
    }

    public void addViewGroup(View target) {
        if (target != null) {
            ViewGroup parent = (ViewGroup)target.getParent();

            // target must already have a parent ViewGroup. Calling this twice fails, because a
            // view can have only one parent.
            parent.addView(this);
        }
    }

    private void initView(View target) {
        // attachToRoot is false, so the parent only supplies layout parameters and the inflated
        // view is added to this FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dszd_empty_view, (ViewGroup)target.getParent(), false);
        mEmptyLayout = view.findViewById(R.id.lin_empty_hint);
        mIvEmpty = view.findViewById(R.id.iv_empty_hint);
        mTvMessage = view.findViewById(R.id.tv_empty_hint);
        addView(view);
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setNoMessageText(CharSequence msg) {
        mTvMessage.setText(msg);
    }

    public void setMessageTextColor(int color) {
        mTvMessage.setTextColor(color);
    }

    public View showManager(String msg , int resourceImg) {
        // Sets the icon and message together but leaves visibility unchanged, so a part hidden
        // earlier stays hidden.
        mIvEmpty.setImageResource(resourceImg);
        mTvMessage.setText(msg);
        return this;
    }

    public View isShowTextTipMassager(boolean isShowTextTipMassager) {
        if (isShowTextTipMassager) {
            mTvMessage.setVisibility(View.VISIBLE);
        } else {
            // Uses GONE rather than INVISIBLE, so the hidden part takes no space in the layout.
            mTvMessage.setVisibility(View.GONE);
        }
        return this;
    }

    public View isShowIamgeMassager(boolean isShowIamgeMassager) {
        if (isShowIamgeMassager) {
            mIvEmpty.setVisibility(View.VISIBLE);
        } else {
            mIvEmpty.setVisibility(View.GONE);
        }
        return this;
    }

    public View isShowEmptyView(boolean isShowEmptyView) {
        if (isShowEmptyView) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
        return this;
    }
    public void setOnClick(View.OnClickListener onClick){
        // The listener sits on the inner container, so it gets no clicks while
        // isShowEmptyView(false) keeps that container gone.
        mEmptyLayout.setOnClickListener(onClick);
    }

}
