/*
 * Runs ChannelSDK under Robolectric against a live activity, checking what the channel reports
 * back and what it forwards to BRSdkApi. Before each test, setUp initialises the channel with a
 * CallBackAll that appends one tag per callback to calls, so each test can check both which
 * callbacks fired and their order. Where the forwarded value matters, capture() installs a Sent
 * listener on the BRSdkApi singleton, and the test reads the role or pay object the channel handed
 * on. The second group of tests covers price conversion and the role creation-time rule, which
 * keeps its state in SpUtil between calls.
 */
package com.lanritra.libs_channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;
import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.CallBackAll;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelSDKTest {
    /**
     * Entries are in the order the callbacks ran. Init always adds "authSuccess" first, so every
     * expected list in the later tests starts with it.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Set only by loginSuccess, so it stays null unless a test logs in.
     */
    private CsdkLoginBean login;
    private Activity activity;
    private final ChannelSDK sdk = new ChannelSDK();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the channel is
        // initialised against a running activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test asserts on calls straight after its call, with no waiting, so these callbacks
        // must run before the channel's methods return.
        sdk.csdkInit(activity, new CallBackAll() {
            public void authSuccess() { calls.add("authSuccess"); }
            public void authFail(int code, String msg) { calls.add("authFail " + code); }
            public void loginSuccess(CsdkLoginBean bean) { login = bean; calls.add("loginSuccess"); }
            public void logoutSuccess() { calls.add("logoutSuccess"); }
            public void logoutFaild(int code, String msg) { calls.add("logoutFaild " + code); }
            public void paySuccess(String msg) { calls.add("paySuccess"); }
            public void payCancel() { calls.add("payCancel"); }
            // The message is recorded as well as the code, so payUnpaidFailsAndPaidSucceeds can
            // check the failure text.
            public void payFail(int code, String msg) { calls.add("payFail " + code + " " + msg); }
            public void exit() { calls.add("exit"); }
            public void exitCancel() { calls.add("exitCancel"); }
            public void exitFail(int code, String msg) { calls.add("exitFail " + code); }
        });
    }

    /** Takes the channel's answers in place of the plug-in's listener, to see what reached it. */
    private static class Sent implements BREventListener {
        /**
         * Each forwarded role or pay overwrites the previous one, so a test must read these fields
         * right after the call it is checking.
         */
        BRSdkRole role;
        BRSdkPay pay;
        public void onProtocolEnd(BRSdkState state) { }
        public void onInitFinished(BRSdkState state) { }
        public void onLoginFinished(BRSdkState state, BRSdkUser user) { }
        public void onPayFinished(BRSdkState state, BRSdkPay pay) { this.pay = pay; }
        public void onUpRoleFinished(BRSdkState state, BRSdkRole role) { this.role = role; }
        public void onLogoutFinished(BRSdkState state) { }
        public void onExitFinished(BRSdkState state) { }
    }

    private Sent capture() {
        Sent sent = new Sent();
        // This replaces whatever listener the singleton held before, so capture() must be called
        // before the channel call whose output the test inspects.
        BRSdkApi.getInstance().setEventListener(sent);
        return sent;
    }

    /**
     * The level is passed as an int (12) and comes out as the string "12" on the forwarded role.
     * The type selects the role event, and createTime is the time the game supplies.
     */
    private static RoleInfoBean role(int type, String createTime) {
        RoleInfoBean r = new RoleInfoBean();
        r.setRole_id("r1");
        r.setRole_level(12);
        r.setRole_type(type);
        r.setRoleCreateTime(createTime);
        return r;
    }

    /**
     * The amount is a double in whole units; priceGoesInFenRounded checks how the channel scales
     * it.
     */
    private static PayOrderInfoBean order(double amount) {
        PayOrderInfoBean o = new PayOrderInfoBean();
        o.setAmount(amount);
        o.setProductId("p1");
        return o;
    }

    /**
     * The orderid set here is what the channel forwards as the pay's extInfo.
     */
    private static DeepCreateResponse created() {
        DeepCreateResponse r = new DeepCreateResponse();
        r.setOrderid("ord-1");
        return r;
    }

    // ---- the jobs ----

    @Test
    public void initReportsAuthSuccess() {
        assertEquals(List.of("authSuccess"), calls);
    }

    @Test
    public void loginGivesBeanWithUidAsOpenIdAndUserId() {
        // A null per-call callback is passed, so the result must arrive through the CallBackAll
        // given at init.
        sdk.csdkLogin(activity, null);
        assertEquals(List.of("authSuccess", "loginSuccess"), calls);
        // The same uid from BRSdkApi's user fills both the open id and the user id, and the token
        // must not be empty.
        assertEquals("br10001", login.getOpenId());
        assertEquals("br10001", login.getUserId());
        assertFalse(login.getToken().isEmpty());
    }

    @Test
    public void roleUploadReachesChannelWithEventAndLevel() {
        Sent sent = capture();
        // A role type of 3 maps to the levelUp event; an unmapped type such as 9 falls back to
        // other.
        sdk.csdkUpRoleMsg(activity, role(3, "100"), null);
        assertEquals("r1", sent.role.getRoleId());
        assertEquals("12", sent.role.getRoleLevel());
        assertEquals(BRSdkRole.Event.levelUp, sent.role.getRoleEvent());
        sdk.csdkUpRoleMsg(activity, role(9, "100"), null);
        assertEquals(BRSdkRole.Event.other, sent.role.getRoleEvent());
    }

    @Test
    public void payUnpaidFailsAndPaidSucceeds() {
        // The first pay is unpaid and reports code 2 with "pay fail". markNextPayPaid affects only
        // the next pay, which then succeeds.
        sdk.csdkPay(activity, order(6), created(), null);
        BRSdkApi.getInstance().markNextPayPaid();
        sdk.csdkPay(activity, order(6), created(), null);
        assertEquals(List.of("authSuccess", "payFail 2 pay fail", "paySuccess"), calls);
    }

    @Test
    public void logoutAndSwitchAccountReportLogoutSuccess() {
        sdk.csdkLogout(activity, null);
        // Switching account reports the same logoutSuccess as a plain logout.
        sdk.csdkSwitchAccount(activity, null);
        assertEquals(List.of("authSuccess", "logoutSuccess", "logoutSuccess"), calls);
    }

    @Test
    public void exitReportsExit() {
        sdk.csdkExit(activity, null);
        assertEquals(List.of("authSuccess", "exit"), calls);
    }

    // ---- the rules ----

    @Test
    public void priceGoesInFenRounded() {
        Sent sent = capture();
        // In double arithmetic, 19.99 * 100 is 1998.9999999999998, so truncation would send
        // "1998"; the expected "1999" shows the value is rounded. A whole amount of 6 gives "600".
        sdk.csdkPay(activity, order(19.99), created(), null);
        assertEquals("1999", sent.pay.getProductPrice());
        assertEquals("ord-1", sent.pay.getExtInfo());
        sdk.csdkPay(activity, order(6), created(), null);
        assertEquals("600", sent.pay.getProductPrice());
    }

    @Test
    public void roleCreateTimeStoredWinsThenGivenThenGenerated() {
        Sent sent = capture();
        SpUtil sp = SpUtil.getInstance(activity);

        // With nothing stored, the given time "111" is sent as it is, and the store stays empty: a
        // given time is not saved.
        sdk.csdkUpRoleMsg(activity, role(1, "111"), null);
        assertEquals("111", sent.role.getCreateTime());
        assertEquals("", sp.getString("roleCreateTime", ""));

        // Once "222" is stored, it beats the given "111".
        sp.save("roleCreateTime", "222");
        sdk.csdkUpRoleMsg(activity, role(2, "111"), null);
        assertEquals("222", sent.role.getCreateTime());

        // With both the store and the given time empty, the channel generates a time in epoch
        // seconds. It must be within 5 seconds of now, and it is saved, so later uploads keep it.
        sp.save("roleCreateTime", "");
        long now = System.currentTimeMillis() / 1000;
        sdk.csdkUpRoleMsg(activity, role(2, ""), null);
        String generated = sent.role.getCreateTime();
        assertTrue(Math.abs(Long.parseLong(generated) - now) < 5);
        assertEquals(generated, sp.getString("roleCreateTime", ""));
    }
}
