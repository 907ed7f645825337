/*
 * Wraps one server time string, stored unparsed and returned exactly as set.
 */
package com.norlatro.layout.bean;

/**
 * 服务器时间, 格式 yyyy-MM-dd HH:mm:ss
 */
public class NowTimeInfo {
    private String nowTime1;

    public String getNowTime1() {
        return nowTime1;
    }

    public void setNowTime1(String nowTime1) {
        this.nowTime1 = nowTime1;
    }
}
