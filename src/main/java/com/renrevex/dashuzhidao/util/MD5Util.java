/*
 * Hashes a file's bytes with MessageDigest, streaming it in 8 KB chunks so a large file never sits
 * whole in memory, then writes the digest out as hex.
 */
package com.renrevex.dashuzhidao.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件MD5，用于校验下载的安装包
 */
public class MD5Util {

    /**
     * @return the file's MD5 as 32 lower-case hex digits, "" when the file cannot be read
     */
    public static String getMd5ByFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x pads to two digits and treats a byte as unsigned, so byte -1 prints as "ff"
                // and byte 10 as "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
