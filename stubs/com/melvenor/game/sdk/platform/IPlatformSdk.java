/*
 * Stand-in for the melvenor platform framework's plug-in type (host program): the host loads a
 * platform plug-in through this interface and drives the game's account, pay and role calls.
 */
package com.melvenor.game.sdk.platform;

import android.app.Activity;
import android.view.KeyEvent;

import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;

public interface IPlatformSdk {
    void initPlatformSdk(Activity activity, GameSdkSetting setting, PlatformCallBackListener callBackListener);

    void loginPlatformSdk(Activity activity, GameSdkSetting setting, PlatformCallBackListener callBackListener);

    void payPlatformSdk(Activity activity, PayData payData, GameSdkSetting setting, PlatformCallBackListener callBackListener);

    void commitGameRole(Activity activity, GameRoleInfo roleInfo);

    void checkAge(Activity activity, GameSdkSetting setting, PlatformCallBackListener callBackListener);

    boolean exitGame(Activity activity, int keyCode, KeyEvent event, CallBackListener callBackListener);

    void setOnLogoutListener(CallBackListener callBackListener);

    void logOutPlatformSdk(CallBackListener callBackListener);

    void setOnAuthenticationListener(CallBackListener callBackListener);

    void onLiuLianInitComplete(Activity activity, GameSdkSetting setting);

    void showFloatView(Activity activity);

    void closeFloatView(Activity activity);

    IPlatformSdkLifecycle getLifecycle();

    String getPlatformName(Activity activity);

    String getPayWayCode(Activity activity);

    boolean hasSplashPage();
}
