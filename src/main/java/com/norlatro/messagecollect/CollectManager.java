/*
 * Routes app lifecycle and game events to at most one CollectInterface collector, chosen from
 * flags and app ids in the NorlaTroConfig.ini asset. The manager is a process-wide singleton. init
 * picks the collector, either by reflection or from an instance injected earlier through a setter,
 * and calls its onAppCreate. initColloctor then initializes that collector and opens the gate that
 * the forwarding methods check, so events sent before it are dropped. setMapData bypasses the
 * collector and goes only to the registered UploadLogListener.
 */
package com.norlatro.messagecollect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norlatro.messagecollect.collect.CollectInterface;

import java.io.InputStream;
import java.util.Properties;

public class CollectManager {
    private static final String TAG = "motitor_sdk";

    /**
     * These two flags are set from NorlaTroConfig.ini. At most one ends up true, because the Kwai
     * keys are read only when isJuLiangCollect is false.
     */
    boolean isKWaiCollect = false;
    boolean isJuLiangCollect = false;

    private static CollectManager mCollectManager;

    /**
     * Prefix for the collector class names that init builds by reflection, such as
     * DEFAULT_PKG_NAME + ".DouYinCollector"; those classes need a public no-argument constructor.
     */
    private static final String DEFAULT_PKG_NAME = "com.norlatro.messagecollect.collect";

    /**
     * Stays null when the config enables neither flag or no collector can be built, and init then
     * re-reads the config on its next call.
     */
    private CollectInterface collectInterface;

    /**
     * Only one listener is kept; each addMonitorListener call replaces the previous one.
     */
    private UploadLogListener mLogListener;

    /**
     * Fallback collectors for when the configured app id is empty or "0"; setKsApiCollectInterface
     * and setDYApiCollectInterface must run before init, or init finds null here and selects no
     * collector.
     */
    private CollectInterface ksApiCollectInterface;
    private CollectInterface dyApiCollectInterface;

    private boolean iniCollectEnd = false;          //  标记initColloctor是否已完成，完成后才转发事件

    private CollectManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static CollectManager getInstance() {
        if (mCollectManager == null) {
            mCollectManager = new CollectManager();
        }
        return mCollectManager;
    }

    /**
     * Loads the class by name and calls its no-argument constructor; a missing class, one that
     * cannot be instantiated, or an inaccessible constructor yields null, which init treats as no
     * collector.
     */
    private CollectInterface newCollectorInstance(String className) {
        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            return (CollectInterface) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public void addMonitorListener(UploadLogListener listener) {
        mLogListener = listener;
    }

    /**
     * Returns at once if a collector was already picked, so only the first call that selects one
     * takes effect.
     */
    public void init(Application mApplication) {
        if (collectInterface != null) {
            return;
        }
        String juLiangAppId = null;
        String kwaiAppId = null;
        // If the asset cannot be opened or parsed, the catch turns isJuLiangCollect off, which
        // sends control to the second read below.
        try {
            Properties properties = new Properties();
            InputStream in = mApplication.getResources().getAssets().open("NorlaTroConfig.ini");
            properties.load(in);
            // Properties.get returns null for an absent key and String.valueOf turns that into the
            // text "null", so a missing flag parses as false and a missing JuLiangAppId becomes
            // "null", which is neither empty nor "0" and so selects the reflective collector.
            isJuLiangCollect = Boolean.parseBoolean(String.valueOf(properties.get("isJuLiangCollect")));
            juLiangAppId = String.valueOf(properties.get("JuLiangAppId"));
            in.close();
        } catch (Exception e) {
            isJuLiangCollect = false;
        }
        if (!isJuLiangCollect) {
            try {
                Properties properties = new Properties();
                InputStream in = mApplication.getResources().getAssets().open("NorlaTroConfig.ini");
                properties.load(in);
                isKWaiCollect = Boolean.parseBoolean(String.valueOf(properties.get("isKWaiCollect")));
                kwaiAppId = String.valueOf(properties.get("KwaiAppId"));
                in.close();
            } catch (Exception e) {
                isKWaiCollect = false;
            }
        }

        // Example: isJuLiangCollect=true with JuLiangAppId=0 uses the injected
        // dyApiCollectInterface, while JuLiangAppId=12345 builds DouYinCollector by reflection;
        // the isKWaiCollect branch follows the same rule with KwaiAppId.
        if (isJuLiangCollect) {
            if (TextUtils.isEmpty(juLiangAppId) || "0".equals(juLiangAppId)) {
                collectInterface = dyApiCollectInterface;
            } else {
                collectInterface = newCollectorInstance(DEFAULT_PKG_NAME + ".DouYinCollector");
            }
        } else if (isKWaiCollect) {
            if (TextUtils.isEmpty(kwaiAppId) || "0".equals(kwaiAppId)) {
                collectInterface = ksApiCollectInterface;
            } else {
                collectInterface = newCollectorInstance(DEFAULT_PKG_NAME + ".KuaiShouCollector");
            }
        } else {
            collectInterface = null;
        }
        // With no collector there is no onAppCreate, and initColloctor and every forwarding method
        // stay no-ops.
        if (collectInterface == null) {
            return;
        }
        Log.d(TAG, "onAppCreate");
        collectInterface.onAppCreate(mApplication);
    }

    /**
     * Must follow init, since it does nothing without a selected collector. channel goes into the
     * collector's second init parameter, named appkey there, and appKey goes into appid.
     * iniCollectEnd is set only after init returns, so an init that throws leaves the event gate
     * closed.
     */
    public void initColloctor(Context context, String channel, String appKey, String channelCode) {
        if (collectInterface == null) {
            return;
        }
        collectInterface.init(context, channel, appKey, channelCode);
        iniCollectEnd = true;
        Log.d(TAG, "initColloctor");
    }

    /**
     * Returns the config flag, so it is true whether the injected or the reflectively built
     * collector was picked.
     */
    public boolean isDYApiType() {
        return isJuLiangCollect;
    }

    public boolean isJuLiangCollect() {
        return isJuLiangCollect;
    }

    public boolean isKWaiCollect() {
        return isKWaiCollect;
    }

    public boolean isKsApiType() {
        // Compares references with the instance given to setKsApiCollectInterface instead of
        // reading the config flags.
        return collectInterface == ksApiCollectInterface ;
    }

    public void on14dayStay() {
        // Same guard as the methods below that forward to the collector: calls made before
        // initColloctor, or with no collector, are dropped without error and are not queued.
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.on14dayStay();
    }

    public void on24hStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.on24hStay();
    }

    public void on2dayStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.on2dayStay();
    }


    public void on30dayStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.on30dayStay();
    }


    public void on3dayStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.on3dayStay();
    }

    public void on4dayStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.on4dayStay();
    }

    public void on5dayStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.on5dayStay();
    }


    public void on6dayStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.on6dayStay();
    }

    public void onAppActive(Context context) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onAppActive(context);
    }

    public void onEventLogin(String userID, boolean success) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onEventLogin(userID, success);
        Log.d(TAG, "onEventLogin");
    }

    /**
     * Forwards all eight arguments in the same order; DouYinCollector then drops payType.
     */
    public void onEventPurchase(String orderID, String category, String name, int price,
                                String currency, boolean success, int cointype, String payType) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onEventPurchase(orderID, category, name, price, currency, success, cointype, payType);
        Log.d(TAG, "onEventPurchase");
    }


    public void onEventRegister(String orderID, boolean success) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onEventRegister(orderID, success);
        Log.d(TAG, "onEventRegister");
    }


    public void onLogout() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onLogout();
        Log.d(TAG, "onLogout");
    }


    public void onNextDayStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onNextDayStay();
    }


    public void onOrderSubmit(int levelNum) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onOrderSubmit(levelNum);
    }

    public void onPause(Activity activity) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onPause(activity);
        Log.d(TAG, "onPause");
    }


    public void onRegisterClick() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onRegisterClick();
        Log.d(TAG, "onRegisterClick");
    }


    public void onResume(Activity activity) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onResume(activity);
        Log.d(TAG, "onResume");
    }


    public void onTimeCollectStart(Context context) {
       // Registers CollectTimerReceiver on the application context rather than the given one, so
       // onTimeCollectStop, which unregisters on the application context too, matches it whichever
       // Activity or Context each call receives.
       if (collectInterface != null && iniCollectEnd) {
           CollectTimerReceiver.registerReceiver(context.getApplicationContext());
       }
    }

    public void onTimeCollectStop(Context context) {
       if (collectInterface != null && iniCollectEnd) {
           CollectTimerReceiver.unregisterReceiver(context.getApplicationContext());
       }
    }

    public void onWeekStay() {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.onWeekStay();
    }

    public void setDYApiCollectInterface(CollectInterface dyApiCollectInterface) {
        this.dyApiCollectInterface = dyApiCollectInterface;
    }

    public void setKsApiCollectInterface(CollectInterface ksApiCollectInterface) {
        this.ksApiCollectInterface = ksApiCollectInterface;
    }

    /**
     * Not gated by init or a collector: it only needs a listener from addMonitorListener, and is
     * dropped silently without one.
     */
    public void setMapData(String key, String value, String tag){
        if (null != mLogListener) {
            mLogListener.uploadData(key, value, tag);
        }
    }

    public void setUserUniqueID(String userUniqueID) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.setUserUniqueID(userUniqueID);
        Log.d(TAG, "setUserUniqueID");
    }

    public void submitRoleInfo(int roleLevel, String roleID, String roleName) {
        if (collectInterface == null || !iniCollectEnd) {
            return;
        }
        collectInterface.submitRoleInfo(roleLevel, roleID, roleName);
        Log.d(TAG, "submitRoleInfo");
    }

    public interface UploadLogListener {
        public void uploadData(String key,  String value, String tag
        );
    }
}
