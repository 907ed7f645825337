package com.norlatro.layout.constant;

/**
 * 热更新(补丁)版本
 */
public class FixVersionConstants {
    /** 当前 SDK 补丁版本, 随请求上报; 未打补丁时与 MixSDK.getSDKVersion() 相同 */
    public static final String SDK_VERSION = "5.4";
}
