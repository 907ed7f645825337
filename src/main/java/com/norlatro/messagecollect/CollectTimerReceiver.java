/*
 * Tracks how long ago the app was first started and reports each retention event once.
 * registerReceiver saves the first-start time in the collect preferences if none is stored,
 * registers a single instance for the minute tick, and checks at once; every tick then repeats the
 * check. checkStay compares the saved time with now and fires a CollectManager event when the
 * elapsed hours or calendar days match. once() records each event in the preferences, so it is
 * never sent twice, even across launches.
 */
package com.norlatro.messagecollect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * 留存计时器：registered by CollectManager.onTimeCollectStart on the application context, it hears
 * the system's minute tick and reports the retention events to the collector, each once per
 * install: 24h stay (24 to 48 hours after the first start), then the next day, day 2 to 6, the
 * week, day 14 and day 30 counted in calendar days from the first start.
 */
public class CollectTimerReceiver extends BroadcastReceiver {

    private static final String FIRST_TIME = "first_start_time";

    private static CollectTimerReceiver receiver;

    public static synchronized void registerReceiver(Context context) {
        if (receiver != null) {
            return;
        }
        // The first-start time is written only when it is missing, so it keeps the very first
        // launch across restarts. It must exist before checkStay, which parses it.
        if (TextUtils.isEmpty(CollectSharedPreferences.getInstance(context).loadKey(FIRST_TIME))) {
            CollectSharedPreferences.getInstance(context).saveKey(FIRST_TIME, String.valueOf(System.currentTimeMillis()));
        }
        receiver = new CollectTimerReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        // From Android 13 the overload with an export flag is used. RECEIVER_NOT_EXPORTED keeps
        // other apps from sending here, while system broadcasts such as the tick still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        receiver.checkStay(context);
    }

    public static synchronized void unregisterReceiver(Context context) {
        if (receiver == null) {
            return;
        }
        context.unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            checkStay(context);
        }
    }

    private void checkStay(Context context) {
        long first = Long.parseLong(CollectSharedPreferences.getInstance(context).loadKey(FIRST_TIME));
        long now = System.currentTimeMillis();
        // Hours are truncated to whole hours. With a first start at 10:00, a check at 09:59 two
        // days later gives 47 and the 24h event can still fire; at 10:00 it gives 48 and the
        // window has closed. Each event fires only if a check runs while its window is open.
        long hours = (now - first) / DateUtils.HOUR_IN_MILLIS;
        if (hours >= 24 && hours < 48 && once(context, "24h")) {
            CollectManager.getInstance().on24hStay();
        }
        switch (calendarDays(first, now)) {
            case 1: if (once(context, "1d")) CollectManager.getInstance().onNextDayStay(); break;
            case 2: if (once(context, "2d")) CollectManager.getInstance().on2dayStay(); break;
            case 3: if (once(context, "3d")) CollectManager.getInstance().on3dayStay(); break;
            case 4: if (once(context, "4d")) CollectManager.getInstance().on4dayStay(); break;
            case 5: if (once(context, "5d")) CollectManager.getInstance().on5dayStay(); break;
            case 6: if (once(context, "6d")) CollectManager.getInstance().on6dayStay(); break;
            case 7: if (once(context, "7d")) CollectManager.getInstance().onWeekStay(); break;
            case 14: if (once(context, "14d")) CollectManager.getInstance().on14dayStay(); break;
            case 30: if (once(context, "30d")) CollectManager.getInstance().on30dayStay(); break;
            default: break;
        }
    }

    /** True the first time an event is seen; it is then marked as reported. */
    private static boolean once(Context context, String event) {
        String key = "stay_" + event;
        if (!TextUtils.isEmpty(CollectSharedPreferences.getInstance(context).loadKey(key))) {
            return false;
        }
        CollectSharedPreferences.getInstance(context).saveKey(key, "1");
        return true;
    }

    private static int calendarDays(long from, long to) {
        // The extra hour absorbs 23- or 25-hour days around a clock change: (23+1)/24 = 1 and
        // 26/24 = 1. Days are calendar days in the default time zone, so a first start at 23:50
        // counts as one day old at 00:10.
        return (int) ((startOfDay(to) - startOfDay(from) + DateUtils.HOUR_IN_MILLIS) / DateUtils.DAY_IN_MILLIS);
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
