/*
 * Pairs a download address with a target path as plain strings; neither is checked, joined or
 * normalised here.
 */
package com.norlatro.layout.bean;

/**
 * 补丁包下载信息: 下载地址和解压目录
 */
public class BundleInfo {
    private String downLoadUrl;
    private String path;

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
