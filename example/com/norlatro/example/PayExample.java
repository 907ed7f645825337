/*
 * Takes a payment through the SDK's pay centre under Robolectric. payCentre() finds the pay
 * centre's intent among the activities the game started and builds it, keeping the controller in
 * centre. choosePayType and chooseVoucher work the centre's widgets. commit() and closed() wait
 * for the centre to finish and then tear down that same controller. closed() must therefore follow
 * payCentre(), and only the most recently opened centre is tracked.
 */
package com.norlatro.example;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.bean.OrderDBInfo;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.data.OrderDao;
import com.norlatro.layout.main.MixSDK;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Pay: the game asks for 68 yuan; the pay centre opens with the order, its pay types and the
 * user's vouchers from the server; the user drops the voucher, then picks one again, and pays with
 * Alipay, whose cashier here answers unpaid. The game hears that the payment did not go through,
 * and the order waits in the local database for the heartbeat's check.
 */
public class PayExample {

    /**
     * Holds the pay centre built by the last payCentre call, so that closed() can drive its
     * remaining lifecycle.
     */
    private static ActivityController<PayCenter$TransPluginActivity> centre;

    public static void run(GameActivity game) throws Exception {
        // A payment needs a logged-in user, so one is registered when nobody is logged in.
        if (!MixSDK.isLogin()) {
            LoginExample.loginAsNewUser(game);
        }
        System.out.println("-- the game asks for 68 yuan");
        // The order id ends with the last five digits of the clock, so repeated runs send
        // different ids.
        game.pay(68, "game-" + System.currentTimeMillis() % 100000);
        PayCenter$TransPluginActivity pay = payCentre(game);
        System.out.println("[user] sees the pay centre: " + User.read(pay, "mixsdk_pay_tv_good_name") + ", "
                + User.read(pay, "mixsdk_pay_tv_amount") + " 元, pay types " + payTypes(pay)
                + ", voucher " + User.read(pay, "mixsdk_pay_tv_voucher_amount"));
        System.out.println("[user] reads: " + User.read(pay, "mixsdk_pay_tv_final_detail") + " / " + User.read(pay, "mixsdk_pay_tv_commit"));
        choosePayType(pay, "支付宝");
        System.out.println("[user] reads: " + User.read(pay, "mixsdk_pay_tv_final_detail"));
        // A null amount chooses "no voucher". The call with "5" then picks again the voucher whose
        // amount is "5".
        chooseVoucher(pay, null);
        System.out.println("[user] reads: " + User.read(pay, "mixsdk_pay_tv_final_detail"));
        chooseVoucher(pay, "5");
        System.out.println("[user] reads: " + User.read(pay, "mixsdk_pay_tv_final_detail"));
        commit(pay);
        System.out.println("[user] reads the toast: " + User.toast());
        System.out.println("[sdk] the order at the server: " + SdkServer.lastOrder() + ", pending here: " + pendingOrders(game));
    }

    /** The pay centre the SDK started from the game, once its loading page has ordered it. */
    public static PayCenter$TransPluginActivity payCentre(Activity game) throws InterruptedException {
        // A one-element array, because the lambda below cannot assign a local variable.
        Intent[] started = {null};
        boolean opened = User.waitUntil(8000, () -> {
            // Drains the game's started-activity queue until a pay-centre intent turns up. Other
            // intents taken from the queue are dropped, and the loop stops at the first match.
            for (Intent i = shadowOf(game).getNextStartedActivity(); i != null && started[0] == null; i = shadowOf(game).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(PayCenter$TransPluginActivity.class.getName())) started[0] = i;
            }
            return started[0] != null;
        });
        if (!opened) {
            throw new IllegalStateException("the pay centre does not open; showing: " + User.showing() + ", toast: " + User.toast());
        }
        // Robolectric only records started intents, so the pay centre is built here from the
        // captured intent and run through create, start and resume.
        centre = Robolectric.buildActivity(PayCenter$TransPluginActivity.class, started[0]).setup();
        User.waitFor(300);
        return centre.get();
    }

    /** Clicks the pay type of that name in the pay centre's grid. */
    public static void choosePayType(PayCenter$TransPluginActivity pay, String name) throws InterruptedException {
        AdapterView<?> grid = (AdapterView<?>) User.find(pay, "mixsdk_pay_grid_type_lable");
        // The first pay type whose shown name equals the given name is clicked. No match throws.
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(payTypeName(pay, grid, i))) {
                System.out.println("[user] chooses " + name);
                grid.performItemClick(null, i, i);
                User.waitFor(300);
                return;
            }
        }
        throw new IllegalStateException("no pay type " + name);
    }

    /** Opens the voucher list and picks the voucher worth that amount, or "no voucher" for null. */
    public static void chooseVoucher(PayCenter$TransPluginActivity pay, String amount) throws InterruptedException {
        User.click(pay, "mixsdk_pay_layout_voucher_name");
        AdapterView<?> list = (AdapterView<?>) User.find("mixsdk_voucher_list");
        StringBuilder seen = new StringBuilder();
        int pick = -1;
        for (int i = 0; i < list.getCount(); i++) {
            PayVoucher v = (PayVoucher) list.getItemAtPosition(i);
            // Each voucher is listed with " (unusable)" unless its use status is "1".
            seen.append(v.getVoucher_pInfo()).append("1".equals(v.getVoucher_use_status()) ? "" : " (unusable)").append("; ");
            // With a null amount this comparison is always false, so pick stays -1 and the "no
            // voucher" row is clicked instead.
            if (v.getType_amount().equals(amount)) pick = i;
        }
        System.out.println("[user] sees the vouchers: " + seen);
        if (amount == null) {
            User.click("mixsdk_voucher_layout_no_voucher");
        } else {
            System.out.println("[user] picks the voucher worth " + amount);
            list.performItemClick(null, pick, pick);
        }
        User.waitFor(1000);
    }

    /** Clicks "pay now" and waits until the pay centre closes. */
    public static void commit(PayCenter$TransPluginActivity pay) throws InterruptedException {
        User.click(pay, "mixsdk_pay_tv_commit");
        closed(pay);
    }

    /** Waits until the pay centre has closed itself, as the phone then ends it. */
    public static void closed(PayCenter$TransPluginActivity pay) throws InterruptedException {
        // The centre finishes itself after commit, and 8 s without that throws with the screen and
        // the last toast.
        if (!User.waitUntil(8000, pay::isFinishing)) {
            throw new IllegalStateException("the pay centre stays open; showing: " + User.showing() + ", toast: " + User.toast());
        }
        // finish() only marks the Activity, so the stored controller drives pause, stop and
        // destroy. It acts on centre, not on the pay argument.
        centre.pause().stop().destroy();
    }

    public static String pendingOrders(GameActivity game) {
        StringBuilder sb = new StringBuilder();
        for (OrderDBInfo o : new OrderDao(game).queryOrders()) {
            // Each order left in the local database is printed with its amount and its count,
            // shown as how many times it was checked.
            sb.append(o.getOrderId()).append(" (").append(o.getAmount()).append(" 元, checked ").append(o.getCount()).append(") ");
        }
        return sb.toString().trim();
    }

    private static String payTypes(PayCenter$TransPluginActivity pay) {
        StringBuilder sb = new StringBuilder();
        AdapterView<?> grid = (AdapterView<?>) User.find(pay, "mixsdk_pay_grid_type_lable");
        for (int i = 0; i < grid.getCount(); i++) {
            sb.append(i == 0 ? "" : "/").append(payTypeName(pay, grid, i));
        }
        return sb.toString();
    }

    /** The name the grid shows for the pay type at i. */
    private static String payTypeName(PayCenter$TransPluginActivity pay, AdapterView<?> grid, int i) {
        // The id is looked up by resource name at run time.
        int id = pay.getResources().getIdentifier("mixsdk_item_pay_type_name", "id", pay.getPackageName());
        // Builds a fresh row view for position i and reads its name label, without relying on rows
        // the grid has already laid out.
        return String.valueOf(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(id)).getText());
    }
}
