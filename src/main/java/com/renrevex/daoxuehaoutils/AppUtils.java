/*
 * Reads this app's own versionName from the package manager and wraps it in AppInfo; flags 0 asks
 * only for the basic package info.
 */
package com.renrevex.daoxuehaoutils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 本应用的安装信息
 */
public class AppUtils {

    public static class AppInfo {
        private final String mVersionName;

        AppInfo(String versionName) {
            mVersionName = versionName;
        }

        public String getVersionName() {
            return mVersionName;
        }
    }

    /**
     * @return the installed package's info, null when the package manager does not know it
     */
    public static AppInfo getAppInfo(Context context) {
        try {
            return new AppInfo(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception becomes null, so callers must check the result before calling
            // getVersionName.
            return null;
        }
    }
}
