/*
 * Event codes for reporting, kept as decimal strings "1" through "19", one for each tracked moment
 * such as registration, role creation, level-up, guide progress or FPS.
 */
package com.dorrabex.nzwyl;

/**
 * Because the codes are Strings, compare them with equals(); == on two equal strings built at run
 * time can be false.
 */
class ReportType {
    public static final String FirstRegister = "1";//首次注册
    public static final String CreatRole = "2";//角色注册
    public static final String EnterGame = "3";//进入游戏
    public static final String RoleLevelUp = "4";//角色升级
    public static final String EnterGameLevel = "5";//进入关卡
    public static final String SwitchAccount = "6";//切换账号
    public static final String ExitGame = "7";//退出游戏
    public static final String AppActive = "8";//app激活
    public static final String AppUpdate = "9";//app升级
    public static final String AppDownLoad = "10";//app安装
    public static final String OpenSdkView = "11";//开启SDK界面
    public static final String SdkLoginSucess = "12";//SDK登录成功
    public static final String LoginRole = "13";//角色登录
    public static final String StartGuide = "14";//开始引导
    public static final String OverGuide = "15";//完成引导
    public static final String UserCertification = "16";//用户进行了实名认证
    public static final String LoginFailed = "17";//登录失败
    public static final String AntiAddictionKickOff = "18";//因防沉迷被踢下线
    public static final String FPS = "19";//fps

}
