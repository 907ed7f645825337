/*
 * Drives the SDK's public OUniApi and the example game through Robolectric against the local
 * SdkServer. Each outcome is checked in two places: in the requests the server recorded under a
 * name, and in the SDK's own state (MixSDK.isLogin, UserSession, the user name). Every test first
 * calls start, which resets the server, opens GameActivity and logs in a newly registered user, so
 * no test sees another's account or requests. Server requests can arrive after the call that
 * causes them has returned, so checks on them go through last or User.waitUntil. tearDown undoes
 * the static state a test can leave behind: the whitelist, the exit callback and the login.
 */
package com.oding.gamesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norlatro.example.GameActivity;
import com.norlatro.example.GameApplication;
import com.norlatro.example.LoginExample;
import com.norlatro.example.RoleExample;
import com.norlatro.example.User;
import com.norlatro.layout.bean.BannedMessageBean;
import com.norlatro.layout.constant.MiscConstants;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.CallbackRegistry;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.request.BannedMessageLoader;
import com.pudding.log.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import server.SdkServer;

/**
 * Role and event submit, logout and exit through OUniApi against the server stand-in; then the
 * rules they rest on: role submit throttling, logout clearing the session, a banned account's
 * message, a real-name check still pending.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class OUniApiSessionTest {

    /**
     * The activity opened by start; each test opens its own.
     */
    private GameActivity game;
    /**
     * Name of the account that start registered; the server's records are matched against it.
     */
    private String user;

    /** The game starts (auth) against a fresh server and a new user registers and logs in. */
    private void start(boolean realNameRequired) throws Exception {
        // Reset follows start, so the server holds only this test's users and requests. The
        // real-name setting is made before the game opens, so the login below already meets it.
        SdkServer.start();
        SdkServer.reset();
        SdkServer.setRealNameRequired(realNameRequired);
        game = GameActivity.open().get();
        // Auth must succeed before any login, so a failure here points at init rather than at the
        // feature under test.
        assertTrue(game.authSucceeded);
        user = LoginExample.loginAsNewUser(game);
    }

    /**
     * Waits up to five seconds for a request of that name, then returns the parameters of the
     * newest one. For example, after two role submits it returns the second. If none comes, the
     * result of waitUntil is ignored and reading index -1 of the empty list throws, which fails
     * the test.
     */
    private static Map<String, String> last(String name) throws InterruptedException {
        User.waitUntil(5000, () -> !SdkServer.received(name).isEmpty());
        return SdkServer.received(name).get(SdkServer.received(name).size() - 1);
    }

    @After
    public void tearDown() {
        // The whitelist is static and shared by all tests; left filled, it would throttle role
        // submits in the next test.
        MiscConstants.whitelistIds.clear();
        CallbackRegistry.getInstance().setExitCallBack(null); // it would answer a later refused guide
        // Logs out so that MixSDK.isLogin is false when the next test begins.
        OUniApi.logoutAccount();
    }

    @Test
    public void roleSubmitReachesTheServer() throws Exception {
        start(false);
        game.submitRole(3);
        // The example role arrives as role-1 at level 10, and dataType carries the argument 3; the
        // session keeps the role's name, Hero.
        Map<String, String> role = last("INSERT_GAME_INFO");
        assertEquals(user, role.get("username"));
        assertEquals("role-1", role.get("roleid"));
        assertEquals("10", role.get("level"));
        assertEquals("3", role.get("dataType"));
        assertEquals("Hero", UserSession.getRoleInfo().getRoleName());
    }

    @Test
    public void eventSubmitReachesTheServer() throws Exception {
        start(false);
        OUniApi.submitEventInfo(game, "level_up", "10");
        // The event arrives as one JSON string in jsonStr, so its fields are checked as
        // substrings, which leaves key order and extra fields free.
        String json = last("REPORT_EVENT_TRACKING").get("jsonStr");
        assertTrue(json, json.contains("\"evenId\":\"level_up\"") && json.contains("\"highInfo\":\"10\"")
                && json.contains("\"userName\":\"" + user + "\""));
    }

    @Test
    public void logoutEndsInTheGamesLogoutCallback() throws Exception {
        start(false);
        // A one-element array lets the anonymous callback record a result, since a local variable
        // it captures must be effectively final.
        String[] called = {null};
        OUniApi.registerLogoutCallBack(new com.oding.gamesdk.callback.OUniLogoutCallBack() {
            public void onSwitch() {
            }

            public void onLogoutSuccess() {
                called[0] = "success";
            }

            public void onLogoutFail() {
            }
        });
        // The callback has run by the time logoutAccount returns: called[0] is read at once, with
        // no wait.
        OUniApi.logoutAccount();
        assertEquals("success", called[0]);
        assertFalse(MixSDK.isLogin());
        assertNull(OUniApi.getUserName());
    }

    @Test
    public void exitThroughTheDialogEndsInTheGamesExitCallback() throws Exception {
        start(false);
        boolean[] exited = {false};
        // The first exit shows the dialog's ad image. Showing it is reported as AD_DATA type 6,
        // and a click on it as CLICK_LOCATION_STATISTICS clickType 10.
        OUniApi.exit(game, () -> exited[0] = true);
        assertTrue(User.waitUntil(5000, () -> User.find("mixsdk_iv_gif_logout_ad") != null
                && User.find("mixsdk_iv_gif_logout_ad").isShown()));
        assertEquals("6", last("AD_DATA").get("type"));
        User.click("mixsdk_iv_gif_logout_ad");
        assertEquals("10", last("CLICK_LOCATION_STATISTICS").get("clickType"));
        // Exit is called again; after a short wait the exit button is clicked, and only then are
        // exited and the logout checked.
        OUniApi.exit(game, () -> exited[0] = true);
        User.waitFor(300);
        User.click("mixsdk_tv_exit");
        assertTrue(exited[0]);
        assertFalse(MixSDK.isLogin());
    }

    // ===== the rules =====

    @Test
    public void roleSubmitOfAWhitelistedChannelIsThrottledToOnceAMinute() throws Exception {
        start(false);
        // not whitelisted: every submit is sent
        game.submitRole(2);
        game.submitRole(3);
        // Both submits must have arrived before the whitelist is filled, so the minute is counted
        // from the second one.
        User.waitUntil(5000, () -> SdkServer.received("INSERT_GAME_INFO").size() == 2);
        assertEquals(2, SdkServer.received("INSERT_GAME_INFO").size());

        // whitelisted: dropped within a minute of the last submit sent
        MiscConstants.whitelistIds.add(ServerConstants.sdkSecretPrefix);
        // Channel whitelisted through ServerConstants.sdkSecretPrefix; tearDown empties the list
        // again.
        game.submitRole(4);
        User.waitFor(1000);
        // The second of waiting would let a sent request arrive; the count staying at 2 shows that
        // this submit, within a minute of the last, was dropped.
        assertEquals(2, SdkServer.received("INSERT_GAME_INFO").size());
    }

    @Test
    public void logoutThroughTheDialogClearsTheSessionAndAutoLogin() throws Exception {
        start(true);
        game.submitRole(2);
        // With real name required, the session holds the minute receiver that logout must
        // unregister.
        assertTrue(SystemTimerReceiver.hasRegisterReceiver());
        RoleExample.openLogoutDialog(game);
        // Opening the logout dialog reports AD_DATA type 0; continue keeps the user logged in.
        assertEquals("0", last("AD_DATA").get("type"));
        User.click("mixsdk_tv_continue");
        assertTrue(MixSDK.isLogin());

        RoleExample.openLogoutDialog(game);
        // Exit in the dialog logs out: the login flag, the role and the timer receiver all go.
        User.click("mixsdk_tv_exit");
        assertFalse(MixSDK.isLogin());
        assertNull(UserSession.getRoleInfo());
        assertFalse(SystemTimerReceiver.hasRegisterReceiver());
        // auto-login is off: the next login opens the login page instead of logging in again
        game.login();
        assertTrue(User.waitUntil(5000, () -> User.find("mixsdk_login_tv_login") != null));
        // No "LoggingIn" screen shows that no automatic login was started.
        assertFalse(User.showing().contains("LoggingIn"));
    }

    @Test
    public void aBannedAccountGetsItsMessage() throws Exception {
        start(false);
        // A second banned account checks that the loader returns only the logged-in user's entry,
        // here with status 3.
        SdkServer.addBannedMessage(user, "3", "使用外挂");
        SdkServer.addBannedMessage("someone-else", "1", "刷屏");
        Object[] result = new Object[2];
        new BannedMessageLoader(game).loadBannedMessage(10, 1, (code, data) -> {
            result[0] = code;
            result[1] = data;
        });
        assertTrue(User.waitUntil(5000, () -> result[0] != null));
        assertEquals(1, result[0]);
        BannedMessageBean bean = (BannedMessageBean) result[1];
        assertEquals(1, bean.getList().size());
        assertEquals("使用外挂", bean.getList().get(0).getBannedReason());
        assertEquals("3", bean.getList().get(0).getBannedStatus());
    }

    @Test
    public void theRealNameReportLogsNoNameOrIdNumber() throws Exception {
        Logger.setup(true, null); // the SDK's log switched on, as PUDApi.initLog does
        try {
            start(true); // verified as 李小红: the login behaviour is reported
            // Waiting for the login report makes sure the real-name report has been logged before
            // the log is scanned.
            last("REPORT_BEHAVIOR_LOGIN");
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                assertFalse(item.msg, item.msg.contains("李小红") || item.msg.contains("idCard"));
            }
        } finally {
            // The log switch is static; turning it off in finally keeps later tests quiet even
            // when an assertion fails.
            Logger.setup(false, null);
        }
    }

    @Test
    public void anIdentityStillBeingVerifiedIsNotReportedToTheRealNameCentre() throws Exception {
        start(true); // verified on the real-name page: reported at login and on each minute
        // ACTION_TIME_TICK is the system's once-a-minute broadcast; sending it by hand triggers
        // one online report without waiting a minute.
        game.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(User.waitUntil(5000, () -> SdkServer.received("REPORT_BEHAVIOR_ONLINE").size() == 1));
        assertEquals(1, SdkServer.received("REPORT_BEHAVIOR_LOGIN").size());

        // another account on this phone, its identity still being verified ("2")
        SdkServer.addUser("pending01", "secret01");
        // With state 2 for pending01, neither its login nor the tick below may add a report, so
        // both counts must stay at 1.
        SdkServer.setRealNameState("pending01", "2");
        RoleExample.openLogoutDialog(game);
        User.click("mixsdk_tv_exit");
        game.login();
        assertTrue(User.waitUntil(5000, () -> User.find("mixsdk_login_tv_login") != null));
        LoginExample.loginWithPassword("pending01", "secret01");
        assertTrue(User.waitUntil(6000, () -> "pending01".equals(OUniApi.getUserName())));
        assertEquals("2", UserSession.getUserInfo().getIsIdVerified());
        game.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Gives a report that was wrongly sent time to arrive before the counts are read.
        User.waitFor(500);
        assertEquals(1, SdkServer.received("REPORT_BEHAVIOR_LOGIN").size());
        assertEquals(1, SdkServer.received("REPORT_BEHAVIOR_ONLINE").size());
    }
}
