/*
 * Holds the text of the top notice as one nullable string, set and read as is.
 */
package com.norlatro.layout.bean;

/**
 * 顶部公告内容
 */
public class TopContentInfo {
    private String topContent;

    public String getTopContent() {
        return topContent;
    }

    public void setTopContent(String topContent) {
        this.topContent = topContent;
    }
}
