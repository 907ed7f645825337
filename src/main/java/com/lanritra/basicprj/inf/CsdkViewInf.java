/*
 * Declares every hook a channel implementation must provide. These cover account actions (login,
 * switch account, logout, role report, pay, exit), float view control, forwarding of Activity and
 * Application lifecycle events, WeChat results and channel parameters. Account actions report
 * through the ActionCallBack passed to each call, while csdkInit receives the CallBackAll for
 * results the game hears about. All methods are abstract with no defaults, so a channel must
 * implement even the hooks it ignores.
 */
package com.lanritra.basicprj.inf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;

import org.json.JSONObject;

/**
 * 渠道插件的抽象类: 框架通过它调用渠道SDK, 每个渠道实现全部钩子
 */
public abstract class CsdkViewInf {
    /**
     * Receives the CallBackAll that the channel keeps for game-facing results such as authSuccess
     * or payFail.
     */
    public abstract void csdkInit(Activity activity, CallBackAll callBackAll);

    public abstract void csdkLogin(Activity activity, ActionCallBack actionCallBack);

    public abstract void csdkSwitchAccount(Activity activity, ActionCallBack actionCallBack);

    public abstract void csdkLogout(Activity activity, ActionCallBack actionCallBack);

    public abstract void csdkUpRoleMsg(Activity activity, RoleInfoBean roleInfo, ActionCallBack actionCallBack);

    /**
     * Receives both the game's order and the server's reply to creating it, so the platform order
     * id from DeepCreateResponse.getOrderid is available to the channel.
     */
    public abstract void csdkPay(Activity activity, PayOrderInfoBean orderInfo, DeepCreateResponse response, ActionCallBack actionCallBack);

    public abstract void csdkExit(Activity activity, ActionCallBack actionCallBack);

    /**
     * Shows or closes the channel's float view for this Activity, as a pair with
     * csdkCloseFloatView.
     */
    public abstract void csdkShowFloatView(Activity activity);

    public abstract void csdkCloseFloatView(Activity activity);

    public abstract void csdkOnStart(Activity activity);

    public abstract void csdkOnResume(Activity activity);

    public abstract void csdkOnPause(Activity activity);

    public abstract void csdkOnStop(Activity activity);

    public abstract void csdkOnRestart(Activity activity);

    public abstract void csdkOnDestroy(Activity activity);

    public abstract void csdkOnConfigurationChanged(Activity activity, Configuration configuration);

    public abstract void csdkOnNewIntent(Activity activity, Intent intent);

    /**
     * Forwards onActivityResult, so a channel can read results of activities it started, by
     * request code.
     */
    public abstract void csdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void csdkOnBackPressed(Activity activity);

    public abstract void csdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Application-level hooks receive the Application itself, not an Activity; the
     * attachBaseContext hook also receives the base context.
     */
    public abstract void csdkAppOnCreate(Application application);

    public abstract void csdkOnAppConfigurationChanged(Application application, Configuration configuration);

    public abstract void csdkOnAppAttachBaseContext(Application application, Context context);

    /**
     * WeChat login result with the code, the state and an error value; the method name is spelled
     * as declared.
     */
    public abstract void loginWechatRestlt(String code, String state, int error);

    public abstract void wechatShareResult(int error);

    public abstract void authWechatRestlt(String code, String state, int error);

    public abstract void payResultFromWechat(int error);

    /**
     * Runs with the Activity once exiting is to be completed, separately from csdkExit, which
     * reports through its callback.
     */
    public abstract void csdkExitFinish(Activity activity);

    /**
     * The WeChat app key and id the channel supplies, returned as Strings.
     */
    public abstract String getWXAppKey();

    public abstract String getWXAppId();

    /**
     * Takes a JSONObject of parameters and returns one; whether the same object is changed or a
     * new one is returned is up to the channel.
     */
    public abstract JSONObject setChannelParams(JSONObject params);
}
