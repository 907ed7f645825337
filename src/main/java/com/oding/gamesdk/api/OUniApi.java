/*
 * Entry points the game calls, each passing straight through to the static MixSDK methods. The
 * only logic here makes sure MixSDK.onAppCreate runs when no Application was registered, fills
 * auth's parameters from an assets file when the game gives none, and reads the user name without
 * failing before login. Several lifecycle methods accept their calls and do nothing.
 */
package com.oding.gamesdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.main.MixSDK;
import com.oding.gamesdk.callback.OUniAuthCallBack;
import com.oding.gamesdk.callback.OUniExitCallBack;
import com.oding.gamesdk.callback.OUniLoginCallBack;
import com.oding.gamesdk.callback.OUniLogoutCallBack;
import com.oding.gamesdk.callback.OUniPayCallBack;
import com.oding.gamesdk.model.params.OUniPayParams;
import com.oding.gamesdk.model.params.OUniRoleInfo;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * SDK 对外接口：每个调用交给 MixSDK。
 */
public class OUniApi {

    /**
     * From the game's Application.onCreate.
     */
    public static void onAppCreate(Application application) {
        MixSDK.onAppCreate(application);
    }

    /**
     * MixSDK.onAppCreate must run once before auth; the first onCreate of the process does it.
     */
    public static void onCreate(Activity activity) {
        // The null check on MixSDK.localApplication is the only guard, and the activity's
        // Application is what gets passed on.
        if (MixSDK.localApplication == null) {
            MixSDK.onAppCreate(activity.getApplication());
        }
    }

    /**
     * Without params, auth's parameters (Screentype, FullScreen, Switch, Pid, PKey, SourceId, ...)
     * come from the SDK's NorlaTroConfig.ini; an unreadable file leaves them empty and auth fails.
     */
    public static void auth(Activity activity, HashMap<String, String> params, OUniAuthCallBack callBack) {
        // A non-null map is passed on unchanged, even when it is empty. Only null makes the file
        // be read.
        if (params == null) {
            params = new HashMap<String, String>();
            try {
                Properties properties = new Properties();
                InputStream in = activity.getResources().getAssets().open("NorlaTroConfig.ini");
                try {
                    // The map is filled only after load returns, so if load throws, nothing has
                    // been copied and auth gets an empty map. The stream is closed in finally
                    // either way. A line such as "Pid=abc" becomes the entry "Pid" -> "abc".
                    properties.load(in);
                } finally {
                    in.close();
                }
                // Properties keeps one value per key, the last one in the file, so the map gets
                // each key once.
                for (String key : properties.stringPropertyNames()) {
                    params.put(key, properties.getProperty(key));
                }
            } catch (Exception e) {
                // A missing or unreadable file is only printed, and the call still goes on to
                // MixSDK.auth.
                e.printStackTrace();
            }
        }
        MixSDK.auth(activity, params, callBack);
    }

    public static void login(Activity activity, OUniLoginCallBack callBack) {
        MixSDK.login(activity, callBack);
    }

    public static void pay(Activity activity, OUniPayParams payParams, OUniPayCallBack callBack) {
        MixSDK.pay(activity, payParams, callBack);
    }

    public static void registerLogoutCallBack(OUniLogoutCallBack callBack) {
        MixSDK.registerLogoutCallBack(callBack);
    }

    public static void logoutAccount() {
        MixSDK.logoutAccount();
    }

    public static void exit(Activity activity, OUniExitCallBack callBack) {
        MixSDK.exit(activity, callBack);
    }

    /**
     * The logged-in user's name, or null before login.
     */
    public static String getUserName() {
        UserInfo userInfo = MixSDK.getUserInfo();
        return userInfo == null ? null : userInfo.getUserName();
    }

    /**
     * The role goes to MixSDK.submitUserGameRole, which submits it for the logged-in user; userId
     * is not needed there.
     */
    public static void setUserGameRole(Activity activity, String userId, OUniRoleInfo roleInfo) {
        MixSDK.submitUserGameRole(activity, roleInfo);
    }

    /**
     * 游戏事件上报：MixSDK.submitEventInfo, for the logged-in user.
     */
    public static void submitEventInfo(Activity activity, String eventName, String eventValue) {
        MixSDK.submitEventInfo(activity, eventName, eventValue);
    }

    public static void onResume(Activity activity) {
        MixSDK.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MixSDK.onPause(activity);
    }

    // The SDK needs nothing of the calls below: its permission requests are answered to their own
    // headless Fragment (PermissionRequester), and after the overlay settings page it opens, the
    // game's onResume brings the float ball back.

    public static void onStart(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
