/*
 * Application entry point that publishes itself through a static field and sets up the storage,
 * toast, HTTP, cache, download and update helpers at startup. It also keeps an ordered list of
 * contexts that callers add and remove, so the most recently added one can be fetched.
 */
package com.renrevex.dashuzhidao;

import android.app.Application;
import android.content.Context;

import com.renrevex.android.commondir.CommonDirManager;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.ui.download.DownloadManager;
import com.renrevex.dashuzhidao.ui.updateapp.UpdateManager;
import com.renrevex.dashuzhidao.view.ToastMgr;

import io.paperdb.Paper;

import java.util.LinkedList;

import ren.yale.android.retrofitcachelib.RetrofitCache;

/**
 * @类名： MainApplication
 * @描述： MainApplication
 */

public class MainApplication extends Application {
    public static MainApplication APP;

    private LinkedList<Context> mActivityList;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helpers are set up, so APP is non-null from this point of onCreate.
        APP = this;

        //Activity堆栈
        mActivityList = new LinkedList<>();

        CommonDirManager.getInstance().init(this).setRootDirName("dszd");
        Paper.init(this);
        ToastMgr.builder.init(this);
        HttpReq.getInstance().init(this);
        //缓存时间默认60
        RetrofitCache.getInstance().init(this)
                .setDefaultTime(60)
                .addIgnoreParam("serviceVersion")
                .enableMock(true);

        DownloadManager.get().init(this);
        UpdateManager.get().init(this);
    }


    /**
     * 返回堆栈的最后入栈对象
     *
     * @return 返回栈中的最后一个对象
     */
    public Context getTop() {
        // An empty list yields null, so callers must handle the case where no context is tracked.
        if (mActivityList.size() == 0) {
            return null;
        }

        return mActivityList.getLast();
    }

    /**
     * 添加到管理器中
     *
     * @param context context
     */
    public void add(Context context) {
        mActivityList.add(context);
    }

    /**
     * 从管理器中移除
     *
     * @param context context
     */
    public void remove(Context context) {
        // LinkedList.remove drops only the first equal entry, so a context added twice stays in
        // the list once.
        mActivityList.remove(context);
    }


}
