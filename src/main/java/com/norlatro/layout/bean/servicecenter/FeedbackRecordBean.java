package com.norlatro.layout.bean.servicecenter;

/**
 * 反馈记录; SDK 只把它交给回调
 */
public class FeedbackRecordBean {
}
