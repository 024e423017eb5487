/*
 * Screen that shows the update dialog as soon as it is created, using a hand-built UpdateItem and
 * dialog config instead of server data. It targets the same cache path as UpdateManager.update and
 * leaves the MD5 unset. A download started from here is therefore installed without hash
 * verification.
 */
package com.renrevex.dashuzhidao.ui.updateapp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renrevex.android.commondir.CommonDirManager;
import com.renrevex.dashuzhidao.frame.ui.base.BaseActivity;

import java.io.File;

public class UpdateTestActivity extends BaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appDir =
                CommonDirManager
                        .getInstance()
                        .getAvailableCacheDir("update")
                        .getDirFile()
                        .getAbsolutePath()
                        + File.separator;

        String filePath = appDir + "dszd.apk";
        UpdateItem item = new UpdateItem();
        item.apkUrl = "https://downloads.example/test/app-release.apk";
        item.apkDownloadPath = filePath;
        UpdateDialog.UpdateDlgConfig config = new UpdateDialog.UpdateDlgConfig();
        config.title = "软件有更新了";
        config.subTitle = "更新大小3M";
        // Cancellable, so download progress also appears in the notification.
        config.isCanCancel = true;
        config.content = "1.导学app首页全新改版\r\n" +
                "2.添加扫码找书，导学动态功能顶顶顶顶顶顶顶顶是反对发射点发射点发生；\r\n" +
                "3.大数智导用户添加学生作业模块\r\n" +
                "3.错题本添加错题数\r\n" +
                "4.书城添加扫码找书功能";
        // Only the dialog is shown here; downloading begins once startDownload is called on the
        // manager.
        UpdateManager.get()
                .setUpdateItem(item)
                .setUpdateDialogConfig(config)
                .showDlg(getSupportFragmentManager());
    }
}
