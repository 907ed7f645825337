/*
 * Adapts CollectInterface to the AppLog library. It starts AppLog once, with an app id read from
 * the NorlaTroConfig.ini asset and a channel code, then forwards resume, pause, login, register,
 * purchase and user-id calls to AppLog or GameReportHelper. The channel is stored through
 * CollectSharedPreferences, so a call without a key reuses the last saved one. The retention,
 * role, order, logout and active callbacks have empty bodies. Each library call is wrapped so that
 * any Throwable is printed instead of passed to CollectManager.
 */
package com.norlatro.messagecollect.collect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.norlatro.messagecollect.CollectSharedPreferences;

import java.io.InputStream;
import java.util.Properties;

public class DouYinCollector implements CollectInterface {
    /**
     * Filled from the asset only when AppLog is first started, separately from CollectManager's
     * own read of the same file.
     */
    private String juLiangAppId = null;
    /**
     * Set before AppLog.init runs, so a start that throws is not retried by later calls.
     */
    private boolean isInit = false;

    public void onAppActive() {
    }

    public void onAppCreate(Context context) {
        initCollect(context, null);
    }

    @Override
    public void onAppCreate(Application mApplication) {
        // Passes no key, so this only loads the saved channel; AppLog is not started until init
        // supplies a non-empty key.
        initCollect(mApplication, null);
    }

    public void init(Context context, String appKey) {
        initCollect(context, appKey);
    }


    /**
     * Example: onAppCreate calls with null and only loads the stored channel. initColloctor(ctx,
     * "ch1", ...) arrives as appKey "ch1", which is saved and, on this first non-empty call,
     * passed to InitConfig with the asset's app id. A later call with "ch2" saves "ch2", but
     * isInit skips the start, so the running AppLog keeps "ch1".
     */
    public void initCollect(Context context, String appKey) {
        String channelCode = "";
        if (TextUtils.isEmpty(appKey)) {
            channelCode = CollectSharedPreferences.getInstance(context).loadKey(CollectSharedPreferences.CHANNEL);
        } else {
            channelCode = appKey;
            CollectSharedPreferences.getInstance(context).saveKey(CollectSharedPreferences.CHANNEL, appKey);
        }
        if (!TextUtils.isEmpty(appKey) && !isInit) {
            isInit = true;

            try {
                Properties properties = new Properties();
                InputStream in = context.getResources().getAssets().open("NorlaTroConfig.ini");
                properties.load(in);
                // An absent JuLiangAppId key gives the text "null" here, not null; only a failed
                // open or parse sets null.
                juLiangAppId = String.valueOf(properties.get("JuLiangAppId"));
                in.close();
            } catch (Exception e) {
                juLiangAppId = null;
            }


            InitConfig config = null;
            try {
                config = new InitConfig(
                        juLiangAppId,
                        channelCode
                );
                // Uri config
                config.setUriConfig(0);
                // 丢弃SDK日志输出
                config.setLogger(new ILogger() {
                    @Override
                    public void log(String msg, Throwable e) {
                    }
                });
                config.setAbEnable(false);
                config.setEnablePlay(true);
                config.setAutoStart(true);
                String language = null;
                String country = null;
                // LocaleList exists from API 24 (N), and its first entry is the user's top locale;
                // older releases read the single Configuration.locale.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LocaleList localeList = LocaleList.getDefault();
                    language = localeList.get(0).getLanguage();
                    country = localeList.get(0).getCountry();

                } else {
                    language = context.getResources().getConfiguration().locale.getLanguage();
                    country = context.getResources().getConfiguration().locale.getCountry();

                }
                config.setLanguage(language);//语言
                config.setRegion(country);//国家
                AppLog.init(context, config);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    public void on14dayStay() {
    }

    @Override
    public void on24hStay() {
    }

    @Override
    public void on2dayStay() {
    }

    @Override
    public void on30dayStay() {
    }

    @Override

    public void on3dayStay() {
    }

    @Override

    public void on4dayStay() {
    }

    @Override

    public void on5dayStay() {
    }

    @Override
    public void on6dayStay() {
    }


    @Override
    public void onNextDayStay() {
    }


    @Override
    public void onWeekStay() {
    }

    @Override
    public void onOrderSubmit(int levelNum) {
    }

    /**
     * Not gated by isInit: it reaches AppLog even if the start in initCollect never ran.
     */
    @Override
    public void setUserUniqueID(String userUniqueID) {
        try {
            AppLog.setUserUniqueID(userUniqueID);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventRegister(String userID, boolean isSucc) {
        try {
            GameReportHelper.onEventRegister(userID, isSucc);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventLogin(String userID, boolean isSucc) {
        try {
            GameReportHelper.onEventLogin(userID, isSucc);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * payType is not part of this overload, and a fixed "¥" string is passed in the slot after
     * currency.
     */
    public void onEventPurchase(String orderID, String category, String name, int price,
                                String currency, boolean isSucc, int cointype) {
        try {
            //支付充值触发
            GameReportHelper.onEventPurchase(orderID, category, name, price, currency, "¥", isSucc, cointype);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override

    public void onResume(Activity activity) {
        try {
            AppLog.onResume(activity);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        try {
            AppLog.onPause(activity);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override

    public void onRegisterClick() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void init(Context context, String appkey, String appid, String channelCode) {
        // Only context and appkey are used and appid and channelCode are ignored, so the channel
        // that reaches AppLog is the first string CollectManager.initColloctor received.
        init(context, appkey);
    }

    @Override
    public void onAppActive(Context context) {
    }

    @Override
    public void onEventPurchase(String orderID, String category, String name, int price,
                                String currency, boolean isSucc, int cointype, String payType) {
        // Drops payType and delegates to the seven-argument overload.
        onEventPurchase(orderID, category, name, price, currency, isSucc, cointype);
    }

    @Override
    public void submitRoleInfo(int roleLevel, String roleID, String roleName) {
    }

}
