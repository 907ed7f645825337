package com.norlatro.layout.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 其它常量
 */
public class MiscConstants {
    /** 角色上报限频(60 秒一次)的渠道(DeepChannel)名单 */
    public static final List<String> whitelistIds = new ArrayList<>();
}
