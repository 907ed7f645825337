/*
 * Returns its argument unchanged, null included.
 */
package com.lanritra.basicprj.utils;

/**
 * 字符串工具
 */
public class StringUtils {
    /**
     * 原样返回输入
     */
    public static String decode(String s) {
        return s;
    }
}
