/*
 * Holds one string flag; callers compare it as a string, and an unset flag reads null.
 */
package com.norlatro.layout.bean.response;

/**
 * 悬浮球信息: 存入会话; noticeRedDot 为 "1" 时悬浮球菜单的公告项显示红点
 */
public class FloatInfoResponse {
    private String noticeRedDot;

    public String getNoticeRedDot() {
        return noticeRedDot;
    }

    public void setNoticeRedDot(String noticeRedDot) {
        this.noticeRedDot = noticeRedDot;
    }
}
