/*
 * Path-based helpers on java.io.File: an existence check, a single delete, recursive emptying of a
 * folder, and a MIME lookup. The lookup cuts a path or url down to its extension and matches it
 * against a fixed table. The methods share no state, and only getMIMEType reads MIME_TABLE.
 */
package com.renrevex.daoxuehaoutils;

import java.io.File;
import java.util.Locale;

/**
 * 文件工具：存在判断、删除、按扩展名取MIME类型
 */
public class DXHFile {

    /**
     * Extension to MIME type of the files the app downloads, opens or sends.
     */
    private static final String[][] MIME_TABLE = {
            {".mp3", "audio/mpeg"}, {".wav", "audio/x-wav"}, {".m4a", "audio/mp4"}, {".aac", "audio/aac"},
            {".amr", "audio/amr"}, {".ogg", "audio/ogg"}, {".wma", "audio/x-ms-wma"},
            {".mp4", "video/mp4"}, {".3gp", "video/3gpp"}, {".avi", "video/x-msvideo"}, {".mkv", "video/x-matroska"},
            {".mov", "video/quicktime"}, {".flv", "video/x-flv"}, {".wmv", "video/x-ms-wmv"}, {".m3u8", "video/mp2t"},
            {".jpg", "image/jpeg"}, {".jpeg", "image/jpeg"}, {".png", "image/png"}, {".gif", "image/gif"},
            {".bmp", "image/bmp"}, {".txt", "text/plain"}, {".htm", "text/html"}, {".html", "text/html"},
            {".pdf", "application/pdf"}, {".doc", "application/msword"}, {".xls", "application/vnd.ms-excel"},
            {".ppt", "application/vnd.ms-powerpoint"}, {".zip", "application/zip"},
            {".apk", "application/vnd.android.package-archive"},
    };

    public static boolean isExisit(String path) {
        return new File(path).exists();
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }

    /**
     * Empties a folder, sub-folders included.
     *
     * @param isDelSelf also delete the folder itself
     */
    public static void delAllFile(String path, boolean isDelSelf) {
        File dir = new File(path);
        // listFiles returns null when the path is not a folder or cannot be read; that case goes
        // straight to the optional delete of the path itself.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Sub-folders are emptied and removed first because File.delete fails on a
                    // folder that still has children.
                    delAllFile(file.getAbsolutePath(), true);
                } else {
                    file.delete();
                }
            }
        }
        if (isDelSelf) {
            dir.delete();
        }
    }

    /**
     * From a file name, path or url (a query is ignored), e.g. "https://x/a.MP3?t=1" gives
     * "audio/mpeg"; an unknown or missing extension gives any type.
     */
    public static String getMIMEType(String fileName) {
        // lastIndexOf gives -1 when there is no slash, so adding 1 keeps the whole string.
        String name = fileName.substring(fileName.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query != -1) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        if (dot != -1) {
            // The extension keeps its dot to match the table keys, and lower-casing with ROOT lets
            // ".MP3" match ".mp3" in every locale.
            String ext = name.substring(dot).toLowerCase(Locale.ROOT);
            for (String[] mime : MIME_TABLE) {
                if (mime[0].equals(ext)) {
                    return mime[1];
                }
            }
        }
        return "*/*";
    }
}
