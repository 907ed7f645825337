/*
 * Names for the bundled resource package, its copy and its unpack directory; libDir resolves to
 * "MixResApk/lib" and assetsDir to "MixResApk/assets".
 */
package com.norlatro.layout.constant;

/**
 * 资源包的文件名与沙盒(getFilesDir)下的路径
 */
public class PathConstants {
    /** assets 中的资源包 */
    public static final String resApkName = "MixResApk.apk";
    /** 资源包在沙盒中的副本 */
    public static final String resApkPath = "MixResApk.apk";
    /** 资源包解压目录 */
    public static final String unzipDir = "MixResApk";
    public static final String libDir = unzipDir + "/lib";
    public static final String assetsDir = unzipDir + "/assets";
}
