package com.renrevex.dashuzhidao.frame.ui.base;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.renrevex.dashuzhidao.MainApplication;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.view.ToastMgr;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * Activity基类
 * <p>
 * Subclasses call super.onCreate(putBaseConfig(bundle, BaseConfig.create(...))) and then
 * setContentView (MVP pages get theirs from getLayoutId). setContentView puts the layout under a
 * toolbar slot and runs initData, initView and initListener in that order. The page adds itself
 * to MainApplication's stack, so MainApplication.getTop() is the page on top.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String KEY_BASE_CONFIG = "KEY_BASE_CONFIG";

    private BaseConfig mBaseConfig;
    private LinearLayout mRootView;
    private ToolBarManager mToolBarManager;
    private RxPermissions mRxPermissions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getSerializable(KEY_BASE_CONFIG) != null) {
            mBaseConfig = (BaseConfig) savedInstanceState.getSerializable(KEY_BASE_CONFIG);
        } else {
            mBaseConfig = BaseConfig.create(true, false, false);
        }
        super.onCreate(savedInstanceState);
        MainApplication.APP.add(this);
        // Made here, before the page is resumed, as the permission helper needs.
        mRxPermissions = new RxPermissions(this);
    }

    /**
     * Puts the page's config into the bundle handed to onCreate (a new one on a first start).
     */
    protected Bundle putBaseConfig(Bundle savedInstanceState, BaseConfig config) {
        Bundle bundle = savedInstanceState == null ? new Bundle() : savedInstanceState;
        bundle.putSerializable(KEY_BASE_CONFIG, config);
        return bundle;
    }

    @Override
    public void setContentView(int layoutResID) {
        mRootView = new LinearLayout(this);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        View content = getLayoutInflater().inflate(layoutResID, mRootView, false);
        mRootView.addView(content, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(mRootView);
        initData();
        initView();
        initListener();
    }

    /**
     * The toolbar goes above the content the first time a page asks for it, so a page that never
     * sets a title (MainActivity, whose tabs carry their own bars) shows none. Its back button
     * acts like the back key until a page sets its own listener. Null for pages configured
     * without a toolbar.
     */
    public ToolBarManager getToolBarManager() {
        if (mToolBarManager == null && mBaseConfig.isShowToolBar()) {
            View toolbar = getLayoutInflater().inflate(R.layout.dxh_tool_bar, mRootView, false);
            mRootView.addView(toolbar, 0);
            mToolBarManager = new ToolBarManager(toolbar);
            mToolBarManager.addBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        return mToolBarManager;
    }

    public void setTitleText(String title) {
        getToolBarManager().setCenterText(title);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T bind(int id) {
        return (T) findViewById(id);
    }

    public void initData() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    /**
     * 申请相机权限
     */
    public void grantCamera(Action1<Boolean> action1) {
        grant(Manifest.permission.CAMERA, action1, "未获取相机权限");
    }

    /**
     * 申请拨打电话权限
     */
    public void grantPhone(Action1<Boolean> action1) {
        grant(Manifest.permission.CALL_PHONE, action1, "未获取拨打电话权限");
    }

    /**
     * The action gets the result either way; a refusal is also told to the user.
     */
    private void grant(String permission, final Action1<Boolean> action1, final String toastMessage) {
        mRxPermissions.request(permission).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isOk) {
                action1.call(isOk);
                if (!isOk) {
                    ToastMgr.builder.show(toastMessage);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBaseConfig.isHideSoftInput()) {
            UIUtils.hideSoftInput(this);
        }
    }

    @Override
    protected void onDestroy() {
        MainApplication.APP.remove(this);
        super.onDestroy();
    }
}
