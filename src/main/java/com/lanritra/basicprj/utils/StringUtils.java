package com.lanritra.basicprj.utils;

/**
 * 字符串工具
 */
public class StringUtils {
    /**
     * Stands where the framework decodes its hidden strings. No decoder ships here: the text is
     * handed back unchanged.
     */
    public static String decode(String s) {
        return s;
    }
}
