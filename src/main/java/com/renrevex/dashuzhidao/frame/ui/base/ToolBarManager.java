/*
 * Wraps an already inflated toolbar layout: the constructor finds its child views once, and
 * chainable setters then change their visibility, text, background and search mode. Right-side
 * buttons are built by the create methods and appear only after being passed to addRightItem. Text
 * buttons are also stored by name in a map, which lets showRightItem and getRightItemByName find
 * them later.
 */
package com.renrevex.dashuzhidao.frame.ui.base;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrevex.daoxuehaoutils.SizeUtils;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.util.DXHTextUtils;
import com.renrevex.dashuzhidao.view.FontTextView;

import java.util.HashMap;
import java.util.Map;

public class ToolBarManager {
    /**
     * Root toolbar view given to the constructor; every child below is looked up inside it, and
     * its context is used to build new item views.
     */
    private View mToolbar;

    private TextView mBackBtn,//返回键
            mTextViewLeft,//左字
            mTextViewCenter,//中间字
            mTextViewLeftSearch,//左搜索按钮
            mTextViewRightSearch;//右搜索按钮
    private EditText mEditTextSearch;//搜索输入框
    private LinearLayout mLinearLayoutRight;//右侧布局
    private View mBackgroundView;//背景
    private RelativeLayout mRLayoutSearch;

    /**
     * Text items made by createItemTextView, keyed by the name given there; a repeated name, or a
     * second null name, replaces the earlier entry, and image items are never stored here.
     */
    private Map<String, View> mMap = null;

    /**
     * Each child is looked up once by id, so the passed view must come from a layout holding those
     * ids; a missing id leaves its field null, which the show and set methods skip, though
     * addBackClickListener and addRightItem do not check. The search buttons and the input get the
     * app typeface here.
     */
    public ToolBarManager(View view) {
        this.mToolbar = view;
        mMap = new HashMap<>();
        mBackgroundView = mToolbar.findViewById(R.id.dxh_tool_bar_base);
        mBackBtn = mToolbar.findViewById(R.id.btn_back);
        mTextViewLeft = mToolbar.findViewById(R.id.text_title_left);
        mTextViewCenter = mToolbar.findViewById(R.id.text_title_center);
        mTextViewLeftSearch = mToolbar.findViewById(R.id.tv_search_left);
        mTextViewRightSearch = mToolbar.findViewById(R.id.tv_search_right);
        mEditTextSearch = mToolbar.findViewById(R.id.et_search);
        mLinearLayoutRight = mToolbar.findViewById(R.id.tool_bar_right);
        mRLayoutSearch = mToolbar.findViewById(R.id.rl_search);
        DXHTextUtils.setDXHTextViewTypeFace(mTextViewLeftSearch, view.getContext());
        DXHTextUtils.setDXHTextViewTypeFace(mTextViewRightSearch, view.getContext());
        DXHTextUtils.setDXHTextViewTypeFace(mEditTextSearch, view.getContext());
    }

    /**
     * Returns this so calls can be chained, as the other setters do.
     */
    public ToolBarManager addBackClickListener(View.OnClickListener l) {
        mBackBtn.setOnClickListener(l);
        return this;
    }

    /**
     * 显示工具条；
     */
    public ToolBarManager showToolBar(boolean isShow) {
        if (mToolbar != null) {
            mToolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * 显示或隐藏返回键；
     */
    public ToolBarManager showBackBtn(boolean isShow) {
        if (mBackBtn != null) {
            mBackBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * 返回键对象；
     */
    public View getBackBtn() {
        // Both branches return the field, so the result is null exactly when btn_back was not
        // found in the layout.
        if (mBackBtn != null) {
            return mBackBtn;
        } else {
            return null;
        }
    }

    /**
     * 显示或隐藏左侧字
     */
    public ToolBarManager showLeftText(boolean isShow) {
        if (mTextViewLeft != null) {
            mTextViewLeft.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * 显示或隐藏右侧视图
     */
    public ToolBarManager showRightView(boolean isShow) {
        if (mLinearLayoutRight != null) {
            mLinearLayoutRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * 中间标题最多显示字数
     */
    public ToolBarManager setCenterTextMaxLenth(int maxLenth) {
        // setMaxEms caps the width at maxLenth ems rather than counting characters, so the number
        // of characters that fit depends on the font.
        if (mTextViewCenter != null) {
            mTextViewCenter.setMaxEms(maxLenth);
        }
        return this;
    }

    /**
     * 显示中间栏文字
     */
    public ToolBarManager showCenterText(boolean isShow) {
        if (mTextViewCenter != null) {
            mTextViewCenter.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * 改变toolbar背景色
     */
    public ToolBarManager setTooLBarBackgroundColor(int color) {
        if (mBackgroundView != null) {
            mBackgroundView.setBackgroundColor(color);
        }
        return this;
    }

    /**
     * 获取搜索布局
     */
    public View getSearchView() {
        return mRLayoutSearch;
    }

    /**
     * 获取搜索输入框
     */
    public EditText getSearchEditView() {
        return mEditTextSearch;
    }

    /**
     * 左搜索按钮
     */
    public TextView getTextViewLeftSearch() {
        return mTextViewLeftSearch;
    }

    /**
     * 右搜索按钮
     */
    public View getSearchRightView() {
        return mTextViewRightSearch;
    }

    /**
     * 设置搜索输入框状态
     *
     * @param isCancel 是否显示输入搜索框
     */
    public ToolBarManager showSearchEditView(boolean isCancel) {
        // isCancel true shows the input and the right button and hides the left button; false does
        // the reverse, so only one of the two search states is visible at a time.
        if (null != mTextViewLeftSearch) {
            mTextViewLeftSearch.setVisibility(isCancel ? View.GONE : View.VISIBLE);
        }
        if (null != mTextViewRightSearch) {
            mTextViewRightSearch.setVisibility(isCancel ? View.VISIBLE : View.GONE);
        }
        if (null != mEditTextSearch) {
            mEditTextSearch.setVisibility(isCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * 设置左侧文字；
     */
    public ToolBarManager setLeftText(String text) {
        // Null or empty text is ignored and the old text stays, so this cannot clear the label;
        // non-empty text also makes the label visible again even if showLeftText(false) hid it.
        if (!TextUtils.isEmpty(text) && mTextViewLeft != null) {
            if (mTextViewLeft.getVisibility() != View.VISIBLE) {
                mTextViewLeft.setVisibility(View.VISIBLE);
            }
            mTextViewLeft.setText(text);
        }
        return this;
    }

    /**
     * 设置中间文字；
     */
    public ToolBarManager setCenterText(CharSequence text) {
        // Same rule as setLeftText: empty text leaves the title as it was, and any other text also
        // makes the title visible.
        if (!TextUtils.isEmpty(text) && mTextViewCenter != null) {
            if (mTextViewCenter.getVisibility() != View.VISIBLE) {
                mTextViewCenter.setVisibility(View.VISIBLE);
            }
            mTextViewCenter.setText(text);
        }
        return this;
    }

    /**
     * 获取toolbar对象;
     */
    public View getToolbar() {
        return mToolbar;
    }

    /**
     * 创建文字类型button
     */
    public View createItemTextView(String text) {
        // No name is given, so the map key is null and a later unnamed text item replaces this one
        // in the map.
        return createItemTextView(text, null,
                R.drawable.rect_blue_bg,
                R.drawable.selector_text_top_right_button);
    }

    /**
     * 创建文字类型button
     */
    public View createItemTextView(String text, String name) {
        return createItemTextView(text, name,
                R.drawable.rect_blue_bg,
                R.drawable.selector_text_top_right_button);
    }

    /**
     * 显示右侧自定义按钮
     *
     * @param name    添加时设置的名字
     */
    public ToolBarManager showRightItem(String name, boolean isShown) {
        // Works only for items made by createItemTextView; an unknown name or an image item does
        // nothing.
        View view = getRightItemByName(name);
        if (view != null) {
            view.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * 创建文字类型button
     *
     * @param text                    文本
     * @param resId                   背景图标id
     */
    public View createItemTextView(String text, int resId) {
        // Uses selector_text_color_blue for the text instead of the top-right selector that the
        // other overloads use.
        return createItemTextView(text, null,
                resId, R.drawable.selector_text_color_blue);
    }

    /**
     * 创建文字类型button
     *
     * @param text                    文本
     * @param name                    名字
     * @param resId                   背景图标id
     */
    public View createItemTextView(String text, String name, int resId) {
        return createItemTextView(text, name, resId,
                R.drawable.selector_text_top_right_button);
    }

    /**
     * 创建文字类型button
     *
     * @param text                    文本
     * @param name                    名字
     * @param resId                   背景图标id
     * @param textColorId             文字颜色
     */
    public View createItemTextView(String text, String name, int resId, int textColorId) {
        // The view is built and registered but not attached; pass it to addRightItem to show it.
        // Passing -1 for resId or textColorId skips that style. The tag is the name or an empty
        // string, while the map key is the raw name, so a null name is stored under null.
        FontTextView view = new FontTextView(mToolbar.getContext());
        view.setText(text);
        view.setClickable(true);
        view.setTag(name != null ? name : "");
        view.setGravity(Gravity.CENTER);
        if (resId != -1) view.setBackgroundResource(resId);
        if (textColorId != -1)
            view.setTextColor(ContextCompat.getColorStateList(mToolbar.getContext(), textColorId));
        mMap.put(name, view);
        return view;
    }

    /**
     * Unlike text items, the image is not put in mMap, so getRightItemByName and showRightItem
     * cannot find it by name.
     */
    public View createItemImageView(String name, int resId) {
        ImageView view = new ImageView(mToolbar.getContext());
        if (name != null) view.setTag(name);
        if (resId != -1) view.setBackgroundResource(resId);
        return view;
    }

    /**
     * Returns null for a name never passed to createItemTextView; a null name returns the last
     * text item created without a name.
     */
    public View getRightItemByName(String name) {
        return mMap.get(name);
    }

    /**
     * 添加右侧物料
     */
    public ToolBarManager addRightItem(View v) {
        // Each item wraps its content and is centered, with a 1dp left margin converted to device
        // pixels; items appear in the order they are added.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        params.leftMargin = SizeUtils.dp2px(mToolbar.getContext(), 1F);
        mLinearLayoutRight.addView(v, params);
        return this;
    }
}
