/*
 * Adapts the BRSdkApi singleton to the CsdkViewInf channel interface. csdkInit must run first: it
 * stores the CallBackAll and registers a single BREventListener before starting SDK
 * initialization. Action methods such as login, logout, pay, role upload and exit only issue the
 * matching BRSdkApi call. Their outcomes come back later through that listener, which maps each
 * SDK state code to a CallBackAll method. Of the host lifecycle hooks, only activity results and
 * permission results are forwarded to the SDK.
 */
package com.lanritra.libs_channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;
import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;
import com.lanritra.basicprj.inf.CsdkViewInf;

import org.json.JSONObject;

public class ChannelSDK extends CsdkViewInf {
    private String TAG = "CSDK_Channel";
    /**
     * Set only in csdkInit and read by each listener callback that reports a result, each of which
     * checks it for null first.
     */
    private CallBackAll mCallBackAll;

    @Override
    public void csdkInit(Activity activity, CallBackAll callBackAll) {
        mCallBackAll = callBackAll;
        // The listener is registered before onInit() at the end of this method, so it is in place
        // when the init result is reported.
        BRSdkApi.getInstance().setEventListener(new BREventListener() {

            /**
             * 返回用户是否同意协议状态
             *
             * @param state     协议状态
             */
            @Override
            public void onProtocolEnd(BRSdkState state) {
                // Protocol consent is only logged; neither outcome is passed to mCallBackAll.
                if (state.getCode() == BRSdkState.Code.success) {
                    Log.d("tag", "用户同意协议");
                } else {
                    //用户不同意或关闭弹框
                    Log.d("tag", "拒绝协议");
                }
            }

            /**
             * 初始化回调
             *
             * @param state     回调状态
             */
            @Override
            public void onInitFinished(BRSdkState state) {
                // Any code other than success counts as an init failure and is reported with code
                // 2 plus the SDK's own message.
                if (state.getCode() == BRSdkState.Code.success) {
                    Log.d("tag", "onInitFinished success");
                    if (mCallBackAll != null) {
                        mCallBackAll.authSuccess();
                    }
                } else {
                    //其他状态认为初始化失败,此时回调提示信息
                    if (mCallBackAll != null) {
                        mCallBackAll.authFail(2, "init err:" + state.getMsg());
                    }
                }
            }

            /**
             * 登陆回调
             *
             * @param state     登陆状态
             * @param user      登陆成功用户
             */
            @Override
            public void onLoginFinished(BRSdkState state, BRSdkUser user) {
                if (state.getCode() == BRSdkState.Code.success) {
                    // The SDK uid fills both openId and userId of the login bean, alongside the
                    // token.
                    CsdkLoginBean bean = new CsdkLoginBean();
                    bean.setToken(user.getToken());
                    bean.setOpenId(user.getUid());
                    bean.setUserId(user.getUid());
                    if (mCallBackAll != null) {
                        mCallBackAll.loginSuccess(bean);
                    }
                } else {
                    if (mCallBackAll != null) {
                        mCallBackAll.logoutFaild(2, "login faile");
                    }
                }
            }

            /**
             * 支付回调
             *
             * @param state     支付状态
             * @param pay       支付信息
             */
            @Override
            public void onPayFinished(BRSdkState state, BRSdkPay pay) {
                // Three outcomes: success, user cancel, and every other code as a failure with
                // code 2.
                if (state.getCode() == BRSdkState.Code.success) {
                    if (mCallBackAll != null) {
                        mCallBackAll.paySuccess("pay success");
                    }
                } else if (state.getCode() == BRSdkState.Code.cancel) {
                    if (mCallBackAll != null) {
                        mCallBackAll.payCancel();
                    }
                } else {
                    if (mCallBackAll != null) {
                        mCallBackAll.payFail(2, "pay fail");
                    }
                }
            }

            /**
             * 上传玩家角色信息回调
             *
             * @param state     上传角色信息状态
             * @param role      角色信息
             */
            @Override
            public void onUpRoleFinished(BRSdkState state, BRSdkRole role) {
                // Role upload results are only logged; mCallBackAll hears nothing either way.
                if (state.getCode() == BRSdkState.Code.success) {
                    Log.d("tag", "上传成功");

                } else {
                    Log.d("tag", "上传失败");

                }
            }

            /**
             * 注销登陆回调
             *
             * @param state     注销状态
             */
            @Override
            public void onLogoutFinished(BRSdkState state) {
                // Logout success and failure are reported as logoutSuccess and as logoutFaild with
                // code 2.
                if (state.getCode() == BRSdkState.Code.success) {
                    if (mCallBackAll != null) {
                        mCallBackAll.logoutSuccess();
                    }
                } else {
                    if (mCallBackAll != null) {
                        mCallBackAll.logoutFaild(2, "logout failed");
                    }
                }
            }

            /**
             * 退出回调
             *
             * @param state     退出状态
             */
            @Override
            public void onExitFinished(BRSdkState state) {
                // Success maps to exit(), cancel to exitCancel(), and any other code to exitFail
                // with code 2.
                if (state.getCode() == BRSdkState.Code.success) {
                    if (mCallBackAll != null) {
                        mCallBackAll.exit();
                    }
                } else if (state.getCode() == BRSdkState.Code.cancel) {
                    if (mCallBackAll != null) {
                        mCallBackAll.exitCancel();
                    }
                } else {
                    if (mCallBackAll != null) {
                        mCallBackAll.exitFail(2, "exit err");
                    }
                }
            }

        });

        //sdk初始化
        BRSdkApi.getInstance().onInit();
    }

    @Override
    public void csdkLogin(Activity activity, ActionCallBack actionCallBack) {
        // Only starts the SDK login; the result arrives through onLoginFinished of the listener
        // set in csdkInit.
        BRSdkApi.getInstance().onLogin();
    }


    @Override
    public void csdkSwitchAccount(Activity activity, ActionCallBack actionCallBack) {
        // Switching account issues the same onLogout() as csdkLogout, so its result arrives
        // through onLogoutFinished as logoutSuccess or logoutFaild.
        BRSdkApi.getInstance().onLogout();
    }

    @Override
    public void csdkLogout(Activity activity, ActionCallBack actionCallBack) {
        BRSdkApi.getInstance().onLogout();
    }


    @Override
    public void csdkUpRoleMsg(Activity activity, RoleInfoBean roleInfo, ActionCallBack actionCallBack) {
        //角色信息提交
        BRSdkRole role = new BRSdkRole();
        // Create time is chosen in this order: a value already stored under "roleCreateTime", else
        // the one in roleInfo, else the current time in seconds.
        String roleCreateTime = roleInfo.getRoleCreateTime();
        String savedCreateTime = SpUtil.getInstance(activity).getString("roleCreateTime", "");
        if (!TextUtils.isEmpty(savedCreateTime)) {//如果渠道保存了角色首次创建时间则用他的
            roleCreateTime = savedCreateTime;
        }
        // Only a generated time is saved, and once saved it wins over every later roleInfo value;
        // e.g. 1234567890123 ms becomes "1234567890".
        if (TextUtils.isEmpty(roleCreateTime)) {//如果连首次创建时间都没有，自己进行伪造
            roleCreateTime = String.valueOf(System.currentTimeMillis() / 1000);
            SpUtil.getInstance(activity).save("roleCreateTime", roleCreateTime);
        }
        role.setRoleId(roleInfo.getRole_id());
        role.setRoleName(roleInfo.getRole_name());
        // BRSdkRole takes the level as text, so e.g. level 35 is sent as "35".
        role.setRoleLevel(String.valueOf(roleInfo.getRole_level()));
        role.setServerId(roleInfo.getServer_id());
        role.setServerName(roleInfo.getServer_name());
        // Balance and the party, VIP, power, reincarnation, profession and gender fields set below
        // are constants, not values from roleInfo.
        role.setBalance("1");
        role.setCreateTime(roleCreateTime);
        Log.i("tag", "roleCreateTime:" + roleCreateTime);
        role.setPartyId("1");
        role.setPartyName("帮派");
        role.setVipLevel("1");
        role.setRolePower("1000000");
        role.setReincarnation("1");
        role.setProfession("法师");
        role.setGender(BRSdkRole.Gender.male);
        // role_type selects the event: 1 create, 2 online, 3 levelUp, 4 offline; any other value,
        // including 0, becomes other.
        switch (roleInfo.getRole_type()) {
            case 1:
                role.setRoleEvent(BRSdkRole.Event.create);
                break;
            case 2:
                role.setRoleEvent(BRSdkRole.Event.online);
                break;
            case 3:
                role.setRoleEvent(BRSdkRole.Event.levelUp);
                break;
            case 4:
                role.setRoleEvent(BRSdkRole.Event.offline);
                break;

            default:
                role.setRoleEvent(BRSdkRole.Event.other);
                break;
        }

        // The upload outcome reaches only onUpRoleFinished, which logs it.
        BRSdkApi.getInstance().onUpRole(role);
    }

    /**
     * 调用Sdk的支付方法
     */

    @Override
    public void csdkPay(Activity activity, PayOrderInfoBean orderInfo, DeepCreateResponse response, ActionCallBack actionCallBack) {
        //价格需转换为单位为分的正整数
        int price = (int) Math.round((orderInfo.getAmount() * 100));
        // The price above is the amount times 100, rounded rather than truncated to whole cents
        // (fen): a product such as 1998.9999 becomes 1999, where a cast alone would give 1998. The
        // second log shows the unrounded product.
        Log.i("tag", "csdkPay price:" + price);
        Log.i("tag", "csdkPay price 2:" + (orderInfo.getAmount() * 100));

        //支付信息实体
        BRSdkPay pay = new BRSdkPay();
        //ExtInfo传递平台订单号
        pay.setExtInfo(response.getOrderid());
        //ProductId值为商品ID
        pay.setProductId(orderInfo.getProductId());
        //ProductName值为商品名称
        pay.setProductName(orderInfo.getProductName());
        //ProductDesc值为商品描述
        pay.setProductDesc(orderInfo.getProductDesc());
        //ProductCount值为1
        pay.setProductCount("1");
        //ProductPrice值为单位为分的整数
        pay.setProductPrice(String.valueOf(price));
        //CurrencyName值传递游戏货币名称
        pay.setCurrencyName("金币");
        //ExchangeRate值传递游戏货币兑换比例
        pay.setExchangeRate("10");
        //RoleId为玩家角色ID
        pay.setRoleId(orderInfo.getPlayerCode());
        //RoleName为玩家角色名称
        pay.setRoleName(orderInfo.getPlayerName());
        //ServerId为玩家角色所在区服ID
        pay.setServerId(orderInfo.getServerNum());
        //ServerName为玩家角色所在区服名称
        pay.setServerName(orderInfo.getServerName());

        //进行支付操作
        BRSdkApi.getInstance().onPay(pay);
    }

    /**
     * Only asks the SDK to exit; the outcome arrives through onExitFinished.
     */
    @Override
    public void csdkExit(Activity activity, ActionCallBack actionCallBack) {
        //退出游戏
        BRSdkApi.getInstance().onExit();

    }

    /**
     * The float-view calls and the lifecycle hooks from here to csdkOnNewIntent have empty bodies,
     * so the SDK is told nothing about these events.
     */
    @Override
    public void csdkShowFloatView(Activity activity) {

    }

    @Override
    public void csdkCloseFloatView(Activity activity) {

    }

    @Override
    public void csdkOnStart(Activity activity) {

    }

    @Override
    public void csdkOnResume(Activity activity) {

    }

    @Override
    public void csdkOnPause(Activity activity) {

    }

    @Override
    public void csdkOnStop(Activity activity) {

    }

    @Override
    public void csdkOnRestart(Activity activity) {

    }

    @Override
    public void csdkOnDestroy(Activity activity) {

    }

    @Override
    public void csdkOnConfigurationChanged(Activity activity, Configuration configuration) {

    }

    @Override
    public void csdkOnNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void csdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Passes the request code, result code and data to the SDK unchanged.
        BRSdkApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void csdkOnBackPressed(Activity activity) {

    }

    @Override
    public void csdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        //将权限申请结果转交给SDK
        BRSdkApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void csdkAppOnCreate(Application application) {
        // Only logs the Application class name, at error level; no SDK setup happens here.
        Log.e("csdkAppOnCreate", application.getClass().getName());
    }

    @Override
    public void csdkOnAppConfigurationChanged(Application application, Configuration configuration) {

    }

    @Override
    public void csdkOnAppAttachBaseContext(Application application, Context context) {

    }

    /**
     * The WeChat result callbacks below have empty bodies, so this channel ignores WeChat login,
     * share, auth and pay results.
     */
    @Override
    public void loginWechatRestlt(String code, String state, int error) {

    }

    @Override
    public void wechatShareResult(int error) {

    }

    @Override
    public void authWechatRestlt(String code, String state, int error) {

    }

    @Override
    public void payResultFromWechat(int error) {

    }

    @Override
    public void csdkExitFinish(Activity activity) {

    }

    @Override
    public String getWXAppKey() {
        // No WeChat key or id is supplied; callers receive null from both getters.
        return null;
    }

    @Override
    public String getWXAppId() {
        return null;
    }

    @Override
    public JSONObject setChannelParams(JSONObject params) {
        // Returns the same object it was given, adding no channel parameters.
        return params;
    }
}
