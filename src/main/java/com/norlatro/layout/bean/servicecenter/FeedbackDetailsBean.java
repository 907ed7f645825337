package com.norlatro.layout.bean.servicecenter;

/**
 * 反馈详情; SDK 只把它交给回调
 */
public class FeedbackDetailsBean {
}
