/*
 * Coordinates an in-app update. update() builds an UpdateItem and a dialog config from server data
 * and shows the update dialog through the process-wide singleton, and startDownload() hands the
 * stored item to UpdateService. The service then reports back through onDownloadStart, onProgress
 * and then either onDownloadComplete or onDownloadFailed. Those callbacks forward to the optional
 * DownloadListener and drive a progress notification that is recreated at each start and cleared
 * at the end. All state lives in the singleton's fields, so init(context) must run before a
 * download starts, because the service launch, the notification and the installer all use
 * mContext.
 */
package com.renrevex.dashuzhidao.ui.updateapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.renrevex.android.commondir.CommonDirManager;
import com.renrevex.daoxuehaoutils.DXHFile;
import com.renrevex.dashuzhidao.data.model.UpdateApp;
import com.renrevex.dashuzhidao.util.MD5Util;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.view.ToastMgr;

import java.io.File;

public class UpdateManager {
    /**
     * Volatile so that the double-checked creation in get() publishes a fully built instance to
     * other threads.
     */
    private static volatile UpdateManager manager;

    //----------------only internal use property-------------------------------

    private UpdateItem mUpdateItem;
    private Context mContext;
    /**
     * Also read in onProgress, where its isCanCancel flag decides whether progress appears in the
     * notification.
     */
    private UpdateDialog.UpdateDlgConfig mUpdateDlgConfig;
    private DownloadListener mDownloadListener;
    private View.OnClickListener mClickCancelListener;


    /**
     * Replaced on every download start and cleared on completion or failure.
     */
    private UpdateNotification mUpdateNotification;

    // init methods
    // -----------------------------------------
    public void init(Context context) {
        mContext = context;
    }

    public static UpdateManager get() {
        if (manager == null) {
            synchronized (UpdateManager.class) {
                if (manager == null) {
                    manager = new UpdateManager();
                }
            }
        }
        return manager;
    }

    public void setClickCancelListener(View.OnClickListener clickCancelListener) {
        this.mClickCancelListener = clickCancelListener;
    }

    //-----------------set up methods----------


    public UpdateManager setUpdateItem(UpdateItem updateItem) {
        this.mUpdateItem = updateItem;
        return this;
    }

    public UpdateManager setUpdateDialogConfig(UpdateDialog.UpdateDlgConfig updateDlgConfig) {
        this.mUpdateDlgConfig = updateDlgConfig;
        return this;
    }

    public UpdateManager showDlg(FragmentManager supportFragmentManager) {
        UpdateDialog dialog = new UpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(UpdateDialog.KEY_CONFIG, mUpdateDlgConfig);
        dialog.setArguments(bundle);
        dialog.show(supportFragmentManager, "update");
        return this;
    }

    //----------------manager methods 进度展示-------------------------------
    public void onDownloadStart(UpdateItem updateItem) {
        // Removes any file left by an earlier attempt so the new download starts with an empty
        // destination.
        DXHFile.delete(updateItem.apkDownloadPath);
        if (mDownloadListener != null) {
            mDownloadListener.onStart(updateItem);
        }
        // Clears the previous notification before a fresh one is created from mContext.
        if (mUpdateNotification != null) {
            mUpdateNotification.clearNotify();
        }
        mUpdateNotification = UpdateNotification.create(mContext);
    }

    public void onProgress(UpdateItem updateItem, int progress) {
        if (mDownloadListener != null) {
            mDownloadListener.onProgress(updateItem, progress);
        }
        // Progress reaches the notification only for cancellable (non-forced) updates, so a forced
        // update shows no progress there.
        if (mUpdateNotification != null && mUpdateDlgConfig != null && mUpdateDlgConfig.isCanCancel) {
            mUpdateNotification.showUpdate(progress);
        }
    }

    public void onDownloadComplete(UpdateItem updateItem) {

        // An empty expected MD5 skips verification and installs directly. Otherwise the file's
        // hash must be non-empty and exactly equal (case-sensitive String.equals) to the expected
        // value. If it is not, a toast is shown and the listener gets onError instead of
        // onComplete.
        boolean flagInstall = false;
        if (!TextUtils.isEmpty(updateItem.apkMD5)) {
            String md5File = MD5Util.getMd5ByFile(new File(updateItem.apkDownloadPath));
            if (TextUtils.isEmpty(md5File)) {
                ToastMgr.builder.show("下载文件获取验证失败");
            } else if (!md5File.equals(updateItem.apkMD5)) {
                ToastMgr.builder.show("下载文件验证失败");
            } else {
                flagInstall = true;
            }
        } else {
            flagInstall = true;
        }

        //表示校验通过
        if (flagInstall) {
            // The install is launched before the listener hears onComplete.
            UIUtils.installApk(mContext, updateItem.apkDownloadPath);
            if (mDownloadListener != null) {
                mDownloadListener.onComplete(updateItem);
            }
        } else {
            if (mDownloadListener != null) {
                mDownloadListener.onError(updateItem);
            }
        }
        // The notification is cleared whether verification passed or failed.
        if (mUpdateNotification != null) {
            mUpdateNotification.clearNotify();
        }
    }

    public void onDownloadFailed(UpdateItem updateItem) {
        // A partial file is removed so a later attempt does not find it.
        if (DXHFile.isExisit(updateItem.apkDownloadPath)) {
            DXHFile.delete(updateItem.apkDownloadPath);
        }
        ToastMgr.builder.show("下载更新出错");
        if (mDownloadListener != null) {
            mDownloadListener.onError(updateItem);
        }
        if (mUpdateNotification != null) {
            mUpdateNotification.clearNotify();
        }
    }

    public void onCancel() {
        if (mClickCancelListener != null) {
            // The cancel listener is called with a null view, so implementations must not use the
            // View argument.
            mClickCancelListener.onClick(null);
        }
    }

    //----------------service methods-------------------------------
    public void startDownload() {
        // Does nothing until setUpdateItem has supplied an item.
        if (mUpdateItem != null) {
            UpdateService.start(mContext, mUpdateItem);
        }
    }

    //---------listener----------------

    public void setDownloadListener(DownloadListener downloadListener) {
        this.mDownloadListener = downloadListener;
    }


    public interface DownloadListener {
        void onStart(UpdateItem updateItem);

        void onProgress(UpdateItem updateItem, int progress);

        void onComplete(UpdateItem updateItem);


        void onError(UpdateItem updateItem);
    }

    public static void update(UpdateApp updateApp, FragmentManager supportFragmentManager) {
        // The destination is a fixed file name inside the "update" cache directory, so every
        // update writes to the same path.
        String appDir =
                CommonDirManager
                        .getInstance()
                        .getAvailableCacheDir("update")
                        .getDirFile()
                        .getAbsolutePath()
                        + File.separator;

        String filePath = appDir + "dszd.apk";
        UpdateItem item = new UpdateItem();
        item.apkUrl = updateApp.getUrl();
        item.apkDownloadPath = filePath;
        item.apkMD5 = updateApp.getMd5();
        // Only an isForceUpdate value of 1 makes the dialog non-cancellable; 0 or any other value
        // leaves it cancellable.
        boolean canCancel = 1 != updateApp.getIsForceUpdate();

        UpdateDialog.UpdateDlgConfig config = new UpdateDialog.UpdateDlgConfig();
        config.title = "是否升级到" + updateApp.getVersionName() + "?";
        config.subTitle = "新版本大小：" + updateApp.getSize();
        config.isCanCancel = canCancel;
        config.content = updateApp.getInfo();
        // Stores the item and config on the singleton and shows the dialog; the download itself
        // starts later through startDownload.
        UpdateManager.get().setUpdateItem(item)
                .setUpdateDialogConfig(config)
                .showDlg(supportFragmentManager);
    }

}
