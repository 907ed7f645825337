package com.norlatro.layout.bean;

/**
 * 屏幕方向, 即 auth 参数 "Screentype" 的取值(同 ActivityInfo 的横竖屏常量)
 */
public class ScreenType {
    /** 横屏 */
    public static final int SCREEN_LAND = 0;
    /** 竖屏 */
    public static final int SCREEN_PORT = 1;
}
