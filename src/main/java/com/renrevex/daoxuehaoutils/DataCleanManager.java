/*
 * Walks a folder tree to sum its file sizes and turns a byte count into short text with two
 * decimals.
 */
package com.renrevex.daoxuehaoutils;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计
 */
public class DataCleanManager {

    /**
     * Total bytes of the files under a folder, sub-folders included.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        // listFiles is null for a plain file or an unreadable folder, which then counts as 0
        // bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += child.isDirectory() ? getFolderSize(child) : child.length();
            }
        }
        return size;
    }

    /**
     * e.g. 500 gives "500B", 20480 gives "20.00KB", 3145728 gives "3.00MB"
     */
    public static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // Each pass divides by 1024, and the unit cap stops at TB; for example, 2^50 bytes gives
        // 1024.00TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.2f%s", value, units[unit]);
    }
}
