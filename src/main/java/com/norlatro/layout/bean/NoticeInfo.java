/*
 * Holds one notice plus its display state. position and selected default to 0 and false and have
 * setters, while the text fields start as null.
 */
package com.norlatro.layout.bean;

/**
 * 公告; redDot 为 "1" 是当前用户未读
 */
public class NoticeInfo {
    /**
     * id has no setter, so it stays null unless something sets the field directly, for example by
     * reflection.
     */
    private String id;
    private String title;
    private String detailUrl;
    private int position;
    private boolean selected;
    private String redDot;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * There is no boolean view of this flag, so any caller has to compare the string itself.
     */
    public String getRedDot() {
        return redDot;
    }

    public void setRedDot(String redDot) {
        this.redDot = redDot;
    }
}
