package com.lanritra.basicprj.common;

/**
 * 应用配置
 */
public class AppConfig {
    // 渠道类型: 7与9的服务器以state "0"表示成功
    public static int channelType = 0;
}
