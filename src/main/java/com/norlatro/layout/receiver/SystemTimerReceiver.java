/*
 * The verified identity and at most one registered receiver live in static fields, so every call
 * shares one timer state per process. startTimer belongs after login: it copies the verified data,
 * sends one login report, then registers. unregisterReceiver ends the cycle and clears the
 * identity. report is the only place that reads verifiedData, and it sends nothing while that is
 * null.
 */
package com.norlatro.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.norlatro.layout.bean.RealNameInfo;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.TaskManager;

/**
 * 实名行为上报计时器：registered on the application context while a real-name verified user plays,
 * it hears the system's minute tick and reports the user's online behaviour to the real-name
 * centre on each tick (RealNameAuthApi.reportOnlineBehavior, through TaskManager's online-rate
 * upload); startTimer reports the login behaviour once (reportLoginBehavior). The name and id card
 * come from the last successful verification; while none is known (or a verification is pending)
 * nothing is reported.
 */
public class SystemTimerReceiver extends BroadcastReceiver {

    private static SystemTimerReceiver receiver;

    private static RealNameInfo verifiedData;

    /**
     * 登录完成后开始：the logged-in user's verified data, when the server sent it, is the one
     * reported.
     */
    public static void startTimer(Context context) {
        // If the user info carries no verified data, an identity already held, for example from
        // setVerifiedData, is kept rather than cleared.
        if (UserSession.getUserInfo() != null && UserSession.getUserInfo().getVerifiedData() != null) {
            verifiedData = UserSession.getUserInfo().getVerifiedData();
        }
        // The login report goes out on every startTimer call, even when the receiver is already
        // registered.
        report(context, true);
        registerReceiver(context);
    }

    public static synchronized void registerReceiver(Context context) {
        // A second registration would deliver each tick twice, so an existing receiver is kept.
        if (receiver != null) {
            return;
        }
        receiver = new SystemTimerReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        // From Android 13 a runtime receiver needs an export flag; ACTION_TIME_TICK is a system
        // broadcast, so a not-exported receiver still gets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The application context outlives any activity, so ticks keep arriving after the
            // starting screen is gone.
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * 停止计时（注销、退出、重新登录、未实名）：the verified identity goes with it, so the next
     * account on this phone is not reported under it.
     */
    public static synchronized void unregisterReceiver(Context context) {
        // Cleared before the null check, so the identity is dropped even when no receiver was
        // registered.
        verifiedData = null;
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
        // ACTION_TIME_TICK arrives once a minute, so an online report goes out about every minute
        // while the receiver is registered.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            report(context, false);
        }
    }

    private static void report(Context context, boolean login) {
        // Read once into a local, so a concurrent clear cannot make the null check and the getters
        // see different values.
        RealNameInfo info = verifiedData;
        if (info == null) {
            return;
        }
        if (login) {
            TaskManager.getInstance().startReportUpload(context.getApplicationContext(), null,
                    info.getRealName(), info.getIdentityCard());
        } else {
            TaskManager.getInstance().startOnlineRateUpload(context.getApplicationContext(), null,
                    info.getRealName(), info.getIdentityCard());
        }
    }
}
