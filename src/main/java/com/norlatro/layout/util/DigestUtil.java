/*
 * MD5 hashing for strings and files, both formatted by toHex, which DeviceUtils also uses for
 * signature hashes.
 */
package com.norlatro.layout.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 摘要工具：MD5 结果为 32 位小写十六进制。
 */
public class DigestUtil {

    public static String MD5(String s) {
        try {
            // Text is hashed as UTF-8; a null string's NullPointerException is rethrown wrapped in
            // a RuntimeException.
            return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** 文件的 MD5，读取失败返回 null */
    public static String getMd5ByFile(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                // Reads in 8 KB chunks so large files are hashed without loading them whole.
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    md.update(buf, 0, n);
                }
                return toHex(md.digest());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps bytes positive: byte -1 becomes 255 and prints as ff, and
            // %02x pads 10 to 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
