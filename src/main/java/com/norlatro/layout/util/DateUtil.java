/*
 * A single static parser that builds a fresh formatter on each call.
 */
package com.norlatro.layout.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具: 日期选择器用的 "yyyy-MM-dd" 文本和 Date 互转
 */
public class DateUtil {

    /**
     * "2024-05-01" 这样的文本转成那一天; 空的或格式不对时给今天, 选择器从今天开始
     */
    public static Date parseDate(String date) {
        try {
            // The format is lenient by default, so an out-of-range day such as 2024-02-30 rolls
            // over to 2024-03-01 instead of failing.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
        } catch (Exception e) {
            return new Date();
        }
    }
}
