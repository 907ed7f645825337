/*
 * Adapts the OUniApi channel SDK to IPlatformSdk, turning its callbacks into numeric codes on the
 * game's listeners. initPlatformSdk loads the ini data, then authenticates; init success (1) and
 * the logout/switch callback are set up only once auth succeeds. A channel login is then checked
 * with the server in loginCheck, which stores the username that payments send and reports 3 or 5.
 * Pay reports 6 or 8, exit 241 and logout 215. The listeners live in fields because these
 * callbacks fire later, so each must be set before its callback runs.
 */
package com.melvenor.game.sdk.platform.youlong;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;

import com.melvenor.game.common.TwitterRestClient;
import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;
import com.melvenor.game.sdk.platform.IPlatformSdk;
import com.melvenor.game.sdk.platform.IPlatformSdkLifecycle;
import com.melvenor.game.sdk.platform.PayData;
import com.melvenor.game.sdk.platform.PlatformCallBackListener;
import com.melvenor.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.melvenor.game.sdk.util.SboRanApplicationUtils;
import com.oding.gamesdk.api.OUniApi;
import com.oding.gamesdk.callback.OUniAuthCallBack;
import com.oding.gamesdk.callback.OUniExitCallBack;
import com.oding.gamesdk.callback.OUniLoginCallBack;
import com.oding.gamesdk.callback.OUniLogoutCallBack;
import com.oding.gamesdk.callback.OUniPayCallBack;
import com.oding.gamesdk.model.params.OUniPayParams;
import com.oding.gamesdk.model.params.OUniRoleInfo;
import com.oding.gamesdk.model.params.OUniUserInfo;
import com.norlatro.layout.bean.UserInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游龙SDK
 */

public class YLGameSdkImpl implements IPlatformSdk {
    private static final String TAG = "YL_SDK";
    private Activity mActivity;
    private PlatformCallBackListener mInitPlatformCallBackListener;//初始化
    private PlatformCallBackListener mLoginPlatformCallBackListener;//登陆
    private PlatformCallBackListener mPayPlatformCallBackListener;//支付
    private CallBackListener mLogOutPlatformCallBackListener;
    private CallBackListener mOnExitGameListener;
    private String realNameJson;//实名认证
    private YLGameLifecycleImpl mPlatformLifecycleImpl;
    private UserInfo mUserInfo;
    /**
     * Set by loginCheck from the server response and sent as the pay user name. It is empty until
     * a check returns data.
     */
    private String userName = "";//渠道用户名

    @Override
    public void initPlatformSdk(Activity activity, GameSdkSetting setting, PlatformCallBackListener callBackListener) {
        mActivity = activity;
        mInitPlatformCallBackListener = callBackListener;
        mPlatformLifecycleImpl = new YLGameLifecycleImpl();
        Log.i(TAG, "初始化1");
        OUniApi.onCreate(activity);

        // A null clientKey is taken to mean the ini has not been read yet, so the file read and
        // the application utility setup happen only once. If the file lacks clientKey, both run
        // again on the next init.
        if (YLGameData.clientKey == null) {
            try {
                YLGameData.initData(activity);
            } catch (IOException e) {
                e.printStackTrace();
            }
            SboRanApplicationUtils.onCreate(activity.getApplication());
        }
        Log.i(TAG, "初始化over");
        initYouLong();

    }

    private void initYouLong() {
        // The second argument is null. onAuthFailed is empty, so the init listener gets no
        // callback when auth fails.
        OUniApi.auth(this.mActivity, null, new OUniAuthCallBack() {


            @Override
            public void onAuthSuccess() {
                mInitPlatformCallBackListener.callBack(1, "初始化成功", false);
                OUniApi.registerLogoutCallBack(new OUniLogoutCallBack() {// 切换账号

                    @Override
                    public void onSwitch() {
                        // A switch clears the cached UserInfo before reporting 215; a plain logout
                        // reports the same code but leaves it as is.
                        mUserInfo = null;
                        mLogOutPlatformCallBackListener.callBack(215, "注销成功");
                    }

                    @Override
                    public void onLogoutSuccess() {
                        mLogOutPlatformCallBackListener.callBack(215, "注销成功");
                    }

                    @Override
                    public void onLogoutFail() {

                    }
                });
            }

            @Override
            public void onAuthFailed() {

            }

        });

    }

    @Override
    public void loginPlatformSdk(final Activity activity, GameSdkSetting setting, PlatformCallBackListener callBackListener) {
        mActivity = activity;
        mLoginPlatformCallBackListener = callBackListener;

        try {
            System.out.println("调用登陆");
            // Success goes on to the server check; failure and cancel report 5.
            OUniApi.login(activity, new OUniLoginCallBack() {

                @Override
                public void onLoginSuccess(OUniUserInfo userInfo) {
                    Log.d(TAG, userName);
                    // The game name from the channel user info is only logged, as gameId; the
                    // token is what the server checks.
                    loginCheck(activity, userInfo.getGameName(), userInfo.getToken());
                    System.out.println("登录成功");

                }

                @Override
                public void onLoginFailed() {
                    System.out.println("登录失败");
                    mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
                }

                @Override
                public void onLoginCanceled() {
                    System.out.println("退出登录");
                    mLoginPlatformCallBackListener.callBack(5, "取消登录", false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void payPlatformSdk(Activity activity, PayData payData, GameSdkSetting setting, PlatformCallBackListener callBackListener) {
        mActivity = activity;
        mPayPlatformCallBackListener = callBackListener;
        // Amount, order number, role, product and server details are taken straight from PayData.
        // The user name is the one the login check stored, or empty if no check has answered.
        OUniPayParams payParams = new OUniPayParams();
        payParams.setUserName(userName);
        payParams.setAmount(payData.getMoney());
        payParams.setOrderId(payData.getBoRanOrderNum());
        payParams.setRoleName(payData.getRoleName());
        payParams.setRoleId(payData.getRoleId());
        payParams.setProductName(payData.getProductName());
        payParams.setProductDesc(payData.getProductDec());
        payParams.setGameServerId(payData.getServerId());
        payParams.setGameServerName(payData.getServerName());
        payParams.setExtra(payData.getExtInfo());

        OUniApi.pay(activity, payParams, new OUniPayCallBack() {

            @Override
            public void onPaySuccess() {
                mPayPlatformCallBackListener.callBack(6, "支付成功", false);
                System.out.println("支付成功");
            }

            @Override
            public void onPayFailed() {
                mPayPlatformCallBackListener.callBack(8, "支付失败", false);
                System.out.println("支付失败");
            }

            // Cancel and checking only print, so the pay listener gets no callback for them.
            @Override
            public void onPayCancel() {
                System.out.println("退出支付");
            }

            @Override
            public void onPayChecking() {
                System.out.println("支付检查中");
            }
        });

    }

    @Override
    public void commitGameRole(Activity activity, GameRoleInfo gameRoleInfo) {
        mActivity = activity;
        OUniRoleInfo roleInfo = new OUniRoleInfo();
        // The role is submitted under the channel SDK's user name, not the userName stored by the
        // login check.
        String userId = OUniApi.getUserName();
        roleInfo.setRoleId(gameRoleInfo.getRoleId()); // 角色ID
        roleInfo.setRoleName(gameRoleInfo.getRoleName()); // 角色名
        roleInfo.setServiceId(gameRoleInfo.getServerId()); // 游戏区服ID
        roleInfo.setServiceName(gameRoleInfo.getServerName()); // 游戏区服名称
        roleInfo.setVipLevel(gameRoleInfo.getRoleVip()); // 游戏VIP等级
        // Role level must be numeric text; otherwise parseInt throws NumberFormatException, e.g.
        // for an empty string.
        roleInfo.setRoleLevel(Integer.parseInt(gameRoleInfo.getRoleLevel())); // 角色等级
        // Maps the game's upload types to channel submit types: 2 to 2 (login), 3 to 1 (level up),
        // 4 to 3 (create) and 6 to 4 (logout). Any other type leaves the submit type unset but
        // still submits the role.
        switch (gameRoleInfo.getUploadType()) {
            case 2:
                // 角色登录
                roleInfo.setSubmitType(2);
                break;
            case 3:
                // 角色升级
                roleInfo.setSubmitType(1);
                break;
            case 4:
                // 创建角色
                roleInfo.setSubmitType(3);
                break;
            case 6:
                // 角色登出
                roleInfo.setSubmitType(4);
                break;
            default:
                break;
        }

        OUniApi.setUserGameRole(activity, userId, roleInfo);

    }

    @Override
    public void checkAge(Activity activity, GameSdkSetting setting, PlatformCallBackListener callBackListener) {
        Log.i(TAG, "研发获取身份信息:" + realNameJson);
        // Reports code 261 with the stored realNameJson text as the message.
        callBackListener.callBack(261, realNameJson, false);

    }

    @Override
    public boolean exitGame(Activity activity, int keyCode, KeyEvent event, CallBackListener callBackListener) {
        mOnExitGameListener = callBackListener;
        System.out.println("调用退出");
        OUniApi.exit(activity, new OUniExitCallBack() {

            @Override
            public void onExit() {
                mOnExitGameListener.callBack(241, "退出成功");
            }

        });
        // Returns false at once; the exit result comes later as 241 through the stored listener.
        return false;
    }

    @Override
    public void setOnLogoutListener(CallBackListener callBackListener) {
        mLogOutPlatformCallBackListener = callBackListener;
    }

    @Override
    public void logOutPlatformSdk(CallBackListener callBackListener) {
        // The passed listener is not used. Logout results go to the listener from
        // setOnLogoutListener, through the callback registered after auth.
        OUniApi.logoutAccount();
    }

    @Override
    public void setOnAuthenticationListener(CallBackListener callBackListener) {

    }

    @Override
    public void onLiuLianInitComplete(Activity activity, GameSdkSetting setting) {
    }

    @Override
    public void showFloatView(Activity activity) {

    }

    @Override
    public void closeFloatView(Activity activity) {

    }

    @Override
    public IPlatformSdkLifecycle getLifecycle() {
        // Null until initPlatformSdk has run.
        return mPlatformLifecycleImpl;
    }

    @Override
    public String getPlatformName(Activity activity) {
        return "xuanzang";
    }

    @Override
    public String getPayWayCode(Activity activity) {
        return "xuanzang_sdk";
    }

    @Override
    public boolean hasSplashPage() {
        return true;
    }
    /**
     * Posts pId and token to a URL that ends with pId. A response code of 1 reports 3 with the
     * server username; any other code, an unreadable answer or a failed request reports 5.
     */
    private void loginCheck(Activity activity, String gameId, String token) {

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("pId", YLGameData.pId);
            params.put("token", token);
            Log.i("登录验证==>", "appId:" + YLGameData.pId + "username" + gameId);
            // 登录验证地址
            String loginCheckUrl = "https://sdkpayapi.example/paysdk/sdklogin/xuanzang/" + YLGameData.pId;
            TwitterRestClient.post(loginCheckUrl, params, new SdkAsyncHttpStandardResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                    try {
                        // The bytes are decoded with the platform default charset.
                        JSONObject json = new JSONObject(new String(responseBody));
                        Log.d(TAG, json.toString());
                        int code = json.optInt("code");
                        // userName is updated before code is checked, so a failed check still
                        // replaces it. A response without "data" throws, and the catch reports 5.
                        userName = json.getJSONObject("data").optString("username");
                        if (code == 1) {
                            mLoginPlatformCallBackListener.callBack(3, userName, false);
                        } else {
                            mLoginPlatformCallBackListener.callBack(5, "登录验证失败", false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        mLoginPlatformCallBackListener.callBack(5, "登录验证失败", false);
                    }

                }

                @Override
                public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                    // A network or server failure fails the check: 5.
                    error.printStackTrace();
                    mLoginPlatformCallBackListener.callBack(5, "登录验证失败", false);
                }
            });
        } catch (Exception e) {
            // Only exceptions while building or sending the request end up here. They are printed,
            // and the login listener gets no callback.
            e.printStackTrace();
        }
    }
}
