/*
 * Integer codes put under the "msgtype" key of each message that UnityMsgSender's send methods
 * build, telling the receiver which operation a result answers; the values run 0 to 9.
 */
package com.dorrabex.nzwyl;

class MsgType {
    public final static int REQUEST_PHONEDISK_WITERPOWER = 0;//请求手机存储权限
    public final static int INIT_SDK = 1;//初始化sdk
    public final static int LOGIN = 2;//登陆
    public final static int LOGOUT = 3;//注销登陆（切换账号）
    public final static int PAY = 4;//支付
    public final static int EXIT = 5;//退出游戏
    public final static int Report = 6;//上报
    public final static int ReLogin = 7;//重新登陆
    public final static int SDK_SWITCH_ACCOUNT = 8;//切换帐号返回信息
    public static final int VerifyRealName = 9;//认证实名返回信息
}
