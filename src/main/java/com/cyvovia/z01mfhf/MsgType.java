/*
 * Integer codes written as the "msgtype" field of each JSON message sent to Unity, telling the
 * receiver which SDK operation a reply belongs to.
 */
package com.cyvovia.z01mfhf;

class MsgType {
    public static final int REQUEST_PHONEDISK_WITERPOWER = 0;//申请手机SD卡读写权限
    public static final int INIT_SDK = 1;//初始化sdk
    public static final int LOGIN = 2;//登录
    public static final int LOGOUT = 3;//注销
    public static final int PAY = 4;//支付
    public static final int EXIT = 5;//退出游戏
    public static final int Report = 6;//数据上报
    public static final int ReLogin = 7;//重新登录过
    public static final int SDK_SWITCH_ACCOUNT = 8;//SDK切换账号
    public static final int VerifyRealName = 9;//SDK实名认证
}
