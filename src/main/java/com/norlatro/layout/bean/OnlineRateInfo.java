package com.norlatro.layout.bean;

/**
 * 在线上报结果; SDK 只把它交给回调
 */
public class OnlineRateInfo {
}
