package com.norlatro.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.pudding.log.Logger;
import com.norlatro.layout.api.RealNameAuthApi;
import com.norlatro.layout.bean.RealNameInfo;
import com.norlatro.layout.bean.response.ResultWrapper;

/**
 * 实名行为上报计时器：registered on the application context while a real-name verified user plays,
 * it hears the system's minute tick and reports the user's online behaviour to the real-name
 * centre on each tick. The name and id card come from the last successful verification; while
 * none is known (or a verification is pending) nothing is reported.
 */
public class SystemTimerReceiver extends BroadcastReceiver {

    private static SystemTimerReceiver receiver;

    private static RealNameInfo verifiedData;

    /**
     * 登录完成后开始：reports the login behaviour once, then the online behaviour every minute.
     */
    public static void startTimer(Context context) {
        report(true);
        registerReceiver(context);
    }

    public static synchronized void registerReceiver(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new SystemTimerReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    public static synchronized void unregisterReceiver(Context context) {
        if (receiver == null) {
            return;
        }
        context.getApplicationContext().unregisterReceiver(receiver);
        receiver = null;
    }

    public static boolean hasRegisterReceiver() {
        return receiver != null;
    }

    /**
     * 认证成功：the name and id card reported from now on.
     */
    public static void setVerifiedData(RealNameInfo info) {
        verifiedData = info;
    }

    /**
     * 认证中：no verified identity to report until a verification succeeds.
     */
    public static void onVerificationPending() {
        verifiedData = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            report(false);
        }
    }

    private static void report(final boolean login) {
        final RealNameInfo info = verifiedData;
        if (info == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (login) {
                        RealNameAuthApi.reportLoginBehavior(new TypeToken<ResultWrapper>() {
                        }.getType(), info.getRealName(), info.getIdentityCard());
                    } else {
                        RealNameAuthApi.reportOnlineBehavior(new TypeToken<ResultWrapper>() {
                        }.getType(), info.getRealName(), info.getIdentityCard());
                    }
                } catch (Exception e) {
                    Logger.e("实名行为上报失败：" + e.getMessage());
                }
            }
        }).start();
    }
}
