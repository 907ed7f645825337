package com.norlatro.layout.constant;

/**
 * 运行时开关, 由 MixSDK.auth 按渠道(ChannelKey)设置
 */
public class RuntimeConfig {
    /** 是否走聚合渠道(先登录 SDK 账号, 再做聚合登录) */
    public static boolean useAggregateChannel = false;
    /** 聚合渠道编号, 0 表示没有 */
    public static int serverChannel = 0;
    /** 调试日志 */
    public static boolean debugFlag = false;
    /** 服务器环境; 为 2 时接口地址由 https 改为 http */
    public static int serverEnvironment = 0;
    /** 微信小程序类型(0 正式版) */
    public static int miniProgramType = 0;
}
