/*
 * Shows a three-row settings list (cache size, app version, usage agreement) and a logout action.
 * initData fills mCenterList from TITLE and mList and starts an asynchronous cache-size scan;
 * initView puts SettingAdapter over that same list. Later updates change entries of mCenterList
 * and notify the adapter for row 0. Row clicks open the clear-cache dialog or the agreement web
 * page. The tv_quit button asks for confirmation, then clears stored data and restarts at
 * WelcomeActivity.
 */
package com.renrevex.dashuzhidao.ui.main.personal.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrevex.android.commondir.CommonDirManager;
import com.renrevex.daoxuehaoutils.AppUtils;
import com.renrevex.daoxuehaoutils.DXHFile;
import com.renrevex.daoxuehaoutils.DataCleanManager;
import com.renrevex.dashuzhidao.Config;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.frame.ui.base.BaseActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.personal.bean.PersonCenter;
import com.renrevex.dashuzhidao.ui.webview.DXHWebBrowserAcitivy;
import com.renrevex.dashuzhidao.ui.welcome.WelcomeActivity;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.view.CustomAlertDialog;
import com.renrevex.dashuzhidao.view.ToastMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class SettingActivity extends BaseActivity {




    private RecyclerView mRecyclerView;
    private SettingAdapter mSettingAdapter;
    /**
     * The row order is fixed: index 0 is cache, 1 is version and 2 is agreement. The click switch
     * and the adapter's hidden mark both depend on these positions.
     */
    private final String[] TITLE ={"清理缓存","大数智导版本","使用协议"};
    private List<PersonCenter> mCenterList = new ArrayList<>();
    /**
     * Subtitles are paired with TITLE by index, so this list must hold at least as many entries as
     * TITLE.
     */
    private List<String> mList  = new ArrayList<>();
    private CustomAlertDialog mCustomAlertDialog;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, false)));
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initData() {
        getToolBarManager().setCenterText("设置");
        showCacheSize();
        // Placeholder shown until showCacheSize delivers the measured size.
        mList.add("0M");
        mList.add(AppUtils.getAppInfo(this).getVersionName());
        mList.add("");
        for (int i = 0; i < TITLE.length; i++) {
            PersonCenter personCenter = new PersonCenter(TITLE[i],mList.get(i));
            mCenterList.add(personCenter);
        }

    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.rv_setting);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
    }

    private void showClearCacheDlg() {
        // "0M" is both the placeholder and what showCacheSize reports for small caches, so no
        // dialog opens then. For example, a measured 8000 bytes shows "0M" and this toast.
        if("0M".equals(mCenterList.get(0).getSubTitle())){
            ToastMgr.builder.show("已经清理的很干净了!");
            return;
        }
        // Dismissing and dropping any previous dialog keeps only one confirmation on screen.
        if (mClearCachetDialog != null ){
            mClearCachetDialog.dismiss();
            mClearCachetDialog = null;
        }
        mClearCachetDialog = UIUtils.getModelDialog(this, "确定清除本地缓存?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });
        mClearCachetDialog.show();
    }

    private CustomAlertDialog mClearCachetDialog;
    /**
     * 退出登录
     */
    public void showExist() {
        // A new dialog is built on every call; its confirm button clears stored data, starts the
        // welcome screen and finishes this activity.
        mCustomAlertDialog = new CustomAlertDialog(this);
        mCustomAlertDialog.setTitle(getString(R.string.app_name));
        mCustomAlertDialog.setMessage("确认要退出当前账号吗？");
        mCustomAlertDialog.setCancelable(true);
        mCustomAlertDialog.setOnPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomAlertDialog.dismiss();
                // 退出登陆
                logout(SettingActivity.this);

                finish();

            }
        });
        mCustomAlertDialog.setOnNeutralButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomAlertDialog.dismiss();
            }
        });
        mCustomAlertDialog.show();
    }
    private void clearCacheFiles() {
        // Deletes from the same two directories that showCacheSize measures; the external one is
        // skipped when it is null.
        File cacheDir = CommonDirManager.getInstance().getCacheDir("");
        File extCacheDir = CommonDirManager.getInstance().getExternalCacheDir("");
        DXHFile.delAllFile(cacheDir.getAbsolutePath(), false);
        if(extCacheDir != null) {
            DXHFile.delAllFile(extCacheDir.getAbsolutePath(), false);
        }
    }
    /**
     * 退出当前账户
     * @param context
     */
    public void logout(Context context) {
        // 清空缓存
        StoreManager.getInstance().clear();
        Intent intent = new Intent(context, WelcomeActivity.class);
        // NEW_TASK together with CLEAR_TASK makes the welcome screen the root of a fresh task and
        // removes the activities already in it, so back cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        UIUtils.startLFTActivity(context, intent);
    }

    @Override
    public void initListener() {
        mSettingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 1 (version) has no click action.
                switch (position) {
                    case 0://缓存清理
                        showClearCacheDlg();
                        break;
                    case 2://使用协议
                        DXHWebBrowserAcitivy.show(SettingActivity.this, Config.USE_PROTOCOL);
                        break;

                }
            }
        });
    }

    public void onClick(View view){
        if (view.getId() == R.id.tv_quit){
            showExist();
        }
    }
    private void showCacheSize() {
        // The size is computed inside call(), under the justIoMain transformer, and the resulting
        // text replaces row 0's subtitle.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                File cacheDir = CommonDirManager.getInstance().getCacheDir("");
                File extCacheDir = CommonDirManager.getInstance().getExternalCacheDir("");

                long cacheSize = 0;
                try {
                    cacheSize = DataCleanManager.getFolderSize(cacheDir);
                    if (extCacheDir != null) {
                        cacheSize += DataCleanManager.getFolderSize(extCacheDir);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String cacheSizeText = "0M";
                // Sizes up to 10240 (1024 * 10) are shown as "0M": 5000 gives "0M", while 20000
                // gives getFormatSize's text.
                if (cacheSize > 1024 * 10) {
                    cacheSizeText = DataCleanManager.getFormatSize(cacheSize);
                }
                subscriber.onNext(cacheSizeText);
            }
        }).compose(RxSchedulerHelper.justIoMain()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                mCenterList.get(0).setSubTitle(o.toString());
                mSettingAdapter.notifyItemChanged(0);
            }
        });

    }


    private Subscription mSubscripitonCleanCache;
    private void clearCache() {
        // The subscription is non-null while a clean is running, so further confirms are ignored
        // until onCompleted resets it.
        if (mSubscripitonCleanCache != null){
            return;
        }
        mSubscripitonCleanCache = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                clearCacheFiles();
                subscriber.onStart();
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).compose(RxSchedulerHelper.justIoMain()).subscribe(new Subscriber<Object>() {
            @Override
            public void onStart() {
                mCenterList.get(0).setSubTitle("清理中...");
                mSettingAdapter.notifyItemChanged(0);
            }

            @Override
            public void onCompleted() {
                mSubscripitonCleanCache = null;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                // Sets "0M" directly instead of measuring the directories again.
                mCenterList.get(0).setSubTitle("0M");
                mSettingAdapter.notifyItemChanged(0);
            }
        });
    }



    private void initAdapter() {
        // The adapter is created only once; later calls keep the existing one.
        if (mSettingAdapter == null){
            mSettingAdapter = new SettingAdapter(R.layout.item_personal);
            mSettingAdapter.setNewData(mCenterList);
            mRecyclerView.setAdapter(mSettingAdapter);

            mSettingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        }

    }


    /**
     * Binds a PersonCenter title and subtitle into item_personal rows.
     */
    public class SettingAdapter extends  BaseQuickAdapter<PersonCenter, BaseViewHolder>{

        private SettingAdapter(int layoutResId) {
            super(layoutResId);
        }


        @Override
        protected void convert(BaseViewHolder helper, PersonCenter item) {
            helper.setText(R.id.tv_user_title,item.getTitle());
            helper.setText(R.id.tv_user_sub,item.getSubTitle());
            // Row 1 (version) hides ic_mark, which matches the click switch ignoring that
            // position.
            if(helper.getLayoutPosition() == 1){
                helper.setVisible(R.id.ic_mark,false);
            }
        }
    }
}
