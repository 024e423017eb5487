package com.renrevex.android.commondir;

import android.content.Context;

import java.io.File;

/**
 * 应用目录管理：文件和缓存都放在以根目录名(setRootDirName)命名的文件夹下
 * <p>
 * e.g. with root "dszd": getFilesDir("download7") is files/dszd/download7, getCacheDir("") is
 * cache/dszd. Every folder is made when asked for.
 */
public class CommonDirManager {
    private static final CommonDirManager INSTANCE = new CommonDirManager();

    private Context mContext;
    private String mRootDirName = "";

    public static class DirInfo {
        private final File mDirFile;

        DirInfo(File dirFile) {
            mDirFile = dirFile;
        }

        public File getDirFile() {
            return mDirFile;
        }
    }

    public static CommonDirManager getInstance() {
        return INSTANCE;
    }

    public CommonDirManager init(Context context) {
        mContext = context.getApplicationContext();
        return this;
    }

    public CommonDirManager setRootDirName(String rootDirName) {
        mRootDirName = rootDirName;
        return this;
    }

    /**
     * 内部存储的文件目录
     */
    public File getFilesDir(String name) {
        return makeDir(mContext.getFilesDir(), name);
    }

    /**
     * 内部存储的缓存目录
     */
    public File getCacheDir(String name) {
        return makeDir(mContext.getCacheDir(), name);
    }

    /**
     * 外部存储的缓存目录, null when there is no external storage
     */
    public File getExternalCacheDir(String name) {
        File base = mContext.getExternalCacheDir();
        return base == null ? null : makeDir(base, name);
    }

    /**
     * 可用的缓存目录: the external one when there is external storage, the internal one otherwise
     */
    public DirInfo getAvailableCacheDir(String name) {
        File dir = getExternalCacheDir(name);
        return new DirInfo(dir != null ? dir : getCacheDir(name));
    }

    private File makeDir(File base, String name) {
        File dir = new File(new File(base, mRootDirName), name);
        dir.mkdirs();
        return dir;
    }
}
