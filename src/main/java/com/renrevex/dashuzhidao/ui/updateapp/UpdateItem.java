/*
 * Holds one update's URLs, checksums and, once downloaded, the local APK path that UpdateDialog
 * reads.
 */
package com.renrevex.dashuzhidao.ui.updateapp;

import java.io.Serializable;

/**
 * Describe: 下载item
 */

public class UpdateItem implements Serializable {

    String apkUrl = "";
    String batchApkUrl = "";	//增量升级的包
    String apkMD5 = "";		//完整包的MD5值
    String batchMD5 = "";		//增量包的md5值
    String apkDownloadPath = ""; //下载完成后的路径
}
