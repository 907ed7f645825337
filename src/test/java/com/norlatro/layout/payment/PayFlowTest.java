/*
 * Pays through game.pay and the pay centre, or opens the page directly from a PreOrderInfo parsed
 * out of JSON. Each test checks the figures shown, the BUILD_ORDER request, the result the game
 * hears and the pending-order list. Before each test the server is reset and a fresh game must
 * pass auth; a new user then logs in, and logout ends each test. pay() gives each order its own
 * game order id, and heard() waits for game.payResult, which names the callback reached. The
 * heartbeat test moves the main looper's clock forward instead of waiting real time.
 */
package com.norlatro.layout.payment;

import static com.norlatro.example.User.click;
import static com.norlatro.example.User.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.norlatro.example.GameActivity;
import com.norlatro.example.GameApplication;
import com.norlatro.example.LoginExample;
import com.norlatro.example.PayExample;
import com.norlatro.example.User;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.pay.PayPageLauncher;
import com.oding.gamesdk.api.OUniApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

import server.SdkServer;

/**
 * Pay through OUniApi and the pay centre against the server stand-in; then the rules pay rests
 * on: the voucher arithmetic, the results as the code maps them, and the heartbeat's check of the
 * pending orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class PayFlowTest {

    private GameActivity game;
    private String user;

    @Before
    public void start() throws Exception {
        SdkServer.start();
        SdkServer.reset();
        game = GameActivity.open().get();
        assertTrue(game.authSucceeded);
        user = LoginExample.loginAsNewUser(game);
    }

    @After
    public void logout() {
        OUniApi.logoutAccount();
    }

    /** The game pays; the pay centre opens with the pay type chosen (null: the default one). */
    private PayCenter$TransPluginActivity pay(double amount, String payType) throws Exception {
        // "g" plus nanoTime gives every call its own game order id, so several pays in one test
        // never share one.
        game.pay(amount, "g" + System.nanoTime());
        PayCenter$TransPluginActivity pay = PayExample.payCentre(game);
        if (payType != null) PayExample.choosePayType(pay, payType);
        return pay;
    }

    private String heard() throws Exception {
        // The wait's outcome is not checked: after 3 s with no result this returns null and the
        // caller's assertEquals fails.
        User.waitUntil(3000, () -> game.payResult != null);
        return game.payResult;
    }

    @Test
    public void payWithAlipayThroughThePayCentre() throws Exception {
        PayCenter$TransPluginActivity pay = pay(68, null);
        assertEquals("60 gems", read(pay, "mixsdk_pay_tv_good_name"));
        assertEquals("68.00", read(pay, "mixsdk_pay_tv_amount"));
        assertEquals("-5", read(pay, "mixsdk_pay_tv_voucher_amount")); // the first usable voucher: 5 off from 30
        PayExample.choosePayType(pay, "支付宝");
        // Trace: amount 68.0 minus the voucher's 5 is 63, printed with two decimals as 63.00.
        assertEquals("68.0-5=63.00元", read(pay, "mixsdk_pay_tv_final_detail"));

        PayExample.commit(pay);
        assertEquals("onPayFailed", heard()); // the cashier answers unpaid
        Map<String, String> order = SdkServer.received("BUILD_ORDER").get(0);
        // bank carries the chosen pay type, while deduction and vouKey record voucher V1 and its
        // 5.
        assertEquals("1", order.get("bank"));
        assertEquals("5", order.get("deduction"));
        assertEquals("V1", order.get("vouKey"));
        // The unpaid order joins the pending list with its amount and a check count of 0, left for
        // the heartbeat.
        assertEquals(SdkServer.lastOrder() + " (68.0 元, checked 0)", PayExample.pendingOrders(game));
    }

    @Test
    public void voucherArithmetic() throws Exception {
        // 30 yuan, vouchers of 50 and 10 with no minimum and one of 5 from 100, introduction discount 0.8
        PreOrderInfo info = new Gson().fromJson("{order:'o1',amount:30,productName:'p',payList:[{id:1},{id:3}],"
                + "biData:{PTBState:'1',PTBNum:0,ZSBState:'1',ZSBNum:0},pidVouBanned:'1',introductionDiscount:0.8,"
                + "voucherList:[{type_amount:'50',type_Minimum:'0',voucher_use_status:'1'},"
                + "{type_amount:'5',type_Minimum:'100',voucher_use_status:'1'},"
                + "{type_amount:'10',type_Minimum:'0',voucher_use_status:'1'}]}", PreOrderInfo.class);
        // PayPageLauncher.open shows the pay centre for this parsed info without game.pay, so
        // every figure below comes from the JSON alone.
        PayPageLauncher.open(game, info);
        PayCenter$TransPluginActivity pay = PayExample.payCentre(game);
        PayExample.choosePayType(pay, "支付宝");
        // a voucher above the amount counts as the amount; the discount multiplies; the total stops at 0
        assertEquals("-30.0", read(pay, "mixsdk_pay_tv_voucher_amount"));
        // Trace: the 50 voucher counts as 30, 30.0-30.0 is 0, and 0 times 0.8 is 0.00.
        assertEquals("(30.0-30.0)*0.8=0.00元", read(pay, "mixsdk_pay_tv_final_detail"));
        click(pay, "mixsdk_pay_tv_commit"); // its unspent part is lost: the user is asked first
        assertTrue(User.read("mixsdk_nomal_tv_message").startsWith("当前代金券是 50 元"));
        // The left button answers the question, and the page stays open for the voucher changes
        // below.
        User.click("mixsdk_nomal_tv_left");

        PayExample.chooseVoucher(pay, null);
        // With no voucher the discount alone applies: 30.0 times 0.8 is 24.00.
        assertEquals("30.0*0.8=24.00元", read(pay, "mixsdk_pay_tv_final_detail"));
        PayExample.chooseVoucher(pay, "5"); // below its minimum: refused
        assertTrue(User.toast().contains("满100元可用"));
        PayExample.chooseVoucher(pay, "10"); // the server's discount for this amount (none) replaces 0.8
        // Trace: 30.0 minus 10 is 20.00, and no multiplier appears in the detail.
        assertEquals("30.0-10=20.00元", read(pay, "mixsdk_pay_tv_final_detail"));
    }

    @Test
    public void preOrderWithoutCoinBalancesShowsNoBalance() throws Exception {
        // This JSON has neither biData nor vouchers, so the page knows no coin balance and shows
        // the bare amount.
        PayPageLauncher.open(game, new Gson().fromJson("{order:'o2',amount:30,productName:'p',payList:[{id:3}],pidVouBanned:'1'}", PreOrderInfo.class));
        PayCenter$TransPluginActivity pay = PayExample.payCentre(game);
        assertEquals("30.00元", read(pay, "mixsdk_pay_tv_final_detail"));
        // Without a balance the commit button shows the not-enough-balance text instead of its pay
        // label.
        assertEquals("余额不足请先充值", read(pay, "mixsdk_pay_tv_commit"));
    }

    @Test
    public void resultsAsTheCodeMapsThem() throws Exception {
        // This pay type fails at once: its app is not installed on the test device, and the toast
        // says so.
        PayExample.commit(pay(6, "微信"));
        assertEquals("onPayFailed", heard());
        assertEquals("(MixSDK)您还未安装微信", User.toast());

        PayCenter$TransPluginActivity pay = pay(6, null);
        click(pay, "mixsdk_img_back");
        // The back button asks first; giving up on the right button closes the page, and that
        // close is what reports onPayCancel.
        User.click("mixsdk_nomal_tv_right"); // gives up
        PayExample.closed(pay);
        assertEquals("onPayCancel", heard());

        assertEquals("onPayChecking", webPay(false)); // the page closes unpaid: still to be checked
        assertEquals("onPaySuccess", webPay(true));

        // PayTask's next answer is status 9000, so this pay counts as paid.
        PayTask.setNextResult("9000", "", "");
        PayExample.commit(pay(6, "支付宝"));
        assertEquals("onPaySuccess", heard());

        SdkServer.setCoins(user, 10, 0); // platform coins cover the order
        pay = pay(6, null);
        // Trace: 10 platform coins against an order of 6 cover all of it, so 6.00-6.00 leaves
        // 0.00.
        assertEquals("6.00-6.00=0.00元", read(pay, "mixsdk_pay_tv_final_detail"));
        PayExample.commit(pay);
        assertEquals("onPaySuccess", heard());
    }

    /** Web pay: the server's page opens; the user closes it, after paying there when paid. */
    private String webPay(boolean paid) throws Exception {
        PayCenter$TransPluginActivity pay = pay(6, "其他支付");
        click(pay, "mixsdk_pay_tv_commit");
        assertTrue(User.waitUntil(5000, () -> User.find("mixsdk_web_page_web") != null));
        WebView page = (WebView) User.find("mixsdk_web_page_web");
        // The loaded url must end with the pay page for the order just built, tying the page to
        // that order.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("page/pay?order=" + SdkServer.lastOrder()));
        // Marking the order paid before the close turns the close into onPaySuccess; unpaid, the
        // same close gives onPayChecking.
        if (paid) SdkServer.markOrderPaid(SdkServer.lastOrder());
        User.click("mixsdk_web_page_iv_close");
        PayExample.closed(pay);
        return heard();
    }

    @Test
    public void heartbeatChecksPendingOrders() throws Exception {
        PayExample.commit(pay(6, "支付宝"));
        String order = SdkServer.lastOrder();

        // three minutes on, the heartbeat queues the order; ten seconds later it asks the server
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3).plusSeconds(10));
        // idleFor runs the heartbeat's delayed posts, but the query's answer comes back
        // asynchronously, so the check count is waited for.
        assertTrue(User.waitUntil(5000, () -> PayExample.pendingOrders(game).contains("checked 1")));
        assertEquals(order + " (6.0 元, checked 1)", PayExample.pendingOrders(game)); // unpaid: kept

        SdkServer.markOrderPaid(order);
        // Ten more seconds bring the next check, which finds the order paid and drops it from the
        // list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(User.waitUntil(5000, () -> PayExample.pendingOrders(game).isEmpty())); // paid: done
        // Two QUERY_ORDER calls in all: one while unpaid, one after the payment.
        assertEquals(2, SdkServer.received("QUERY_ORDER").size());
    }
}
