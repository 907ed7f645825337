/*
 * String codes "1" through "19", one per event kind, covering registration, role and level
 * progress, guide steps, real-name checks, anti-addiction kicks and frame-rate samples. The codes
 * are text rather than integers and no two share a value, so a new kind takes the next unused
 * number written as a string.
 */
package com.cyvovia.z01mfhf;

class ReportType {
    public static final String FirstRegister = "1";  //首次注册
    public static final String CreatRole = "2";      //角色创建
    public static final String EnterGame = "3";      //进入游戏
    public static final String RoleLevelUp = "4";    //角色升级
    public static final String EnterGameLevel = "5"; //关卡进度上报
    public static final String SwitchAccount = "6";  //切换账号
    public static final String ExitGame = "7";       //退出游戏
    public static final String AppActive = "8";      //app激活
    public static final String AppUpdate = "9";      //app更新
    public static final String AppDownLoad = "10";
    public static final String OpenSdkView = "11";    //调起sdk界面
    public static final String SdkLoginSucess = "12";    //sdk登录成功
    public static final String LoginRole = "13";         //角色登录
    public static final String StartGuide = "14";        //开始引导上报
    public static final String OverGuide = "15";         //结束引导上报



    public static final String UserCertification ="16"; //实名认证过程

    public static final String LoginFailed ="17";//登录失败
    public static final String  AntiAddictionKickOff="18";//防沉迷踢人
    public static final String  FPS="19";//帧率 FPS
}
