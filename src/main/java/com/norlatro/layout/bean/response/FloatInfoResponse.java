package com.norlatro.layout.bean.response;

/**
 * 悬浮球信息; SDK 只把它存入会话
 */
public class FloatInfoResponse {
}
