/*
 * Fixed build values: package name, build type "debug", version 4 / "4.0", and a debug switch
 * parsed from the text "true".
 */
package com.lanritra.basicprj.config;

/**
 * 常量类
 */
public final class Constants {
    // 包名
    public static final String PACKAGE_NAME = "com.lanritra.basicprj";
    // 编译类型
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "4.0";
    public static final boolean DEBUG_ENABLED = Boolean.parseBoolean("true");
}
