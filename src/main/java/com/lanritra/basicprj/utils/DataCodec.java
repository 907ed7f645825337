/*
 * Every convert method returns its argument as it is, null included, so a value passed through any
 * of them comes back unchanged. None of the bodies throws, but callers still have to handle the
 * declared Exception.
 */
package com.lanritra.basicprj.utils;

/**
 * 数据转换：各方法原样返回输入
 */
public class DataCodec {
    public static String convertString(String s) throws Exception {
        return s;
    }

    public static String convertNumber(String num) throws Exception {
        return num;
    }

    public static String convertText(String s) throws Exception {
        return s;
    }

    public static String convertContent(String s) throws Exception {
        return s;
    }

    public static String convertType(String type) throws Exception {
        return type;
    }

    public static String convertMessage(String msg) throws Exception {
        return msg;
    }
}
