/*
 * Drives the youlong IPlatformSdk, loaded through YoulongExample, from a HostActivity, with
 * SdkServer on localhost answering its HTTP calls. Every callback, including the logout listener
 * set in setUp, appends a tag to heard, so assertions compare the whole sequence. Each test must
 * call init() first, and login tests then call logIn(). Asynchronous steps are awaited with
 * until(), which polls for up to 15 seconds. SdkServer records each request's parameters by
 * request name, and tests read these back through received(). tearDown logs the account out, so
 * the OUniApi login state does not carry into the next test.
 */
package com.melvenor.game.sdk.platform.youlong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.melvenor.game.common.TwitterRestClient;
import com.melvenor.game.example.HostActivity;
import com.melvenor.game.example.YoulongExample;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;
import com.melvenor.game.sdk.platform.IPlatformSdk;
import com.norlatro.example.LoginExample;
import com.norlatro.example.PayExample;
import com.norlatro.example.User;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.manager.CallbackRegistry;
import com.oding.gamesdk.api.OUniApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import server.SdkServer;

/** The youlong plug-in as the melvenor host drives it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YLGameSdkImplTest {
    /**
     * Tags are in arrival order. init() leaves "init 1" first, so a size above 1 means the next
     * callback has arrived.
     */
    private final List<String> heard = new ArrayList<>();
    private final GameSdkSetting setting = new GameSdkSetting();
    private Activity host;
    private IPlatformSdk sdk;

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        // Tests count requests such as received("sdklogin").size(), which relies on the server
        // holding none from an earlier test.
        SdkServer.reset();
        // Points the plug-in's HTTP client at the local server.
        // loginCheckWithTheServerUnreachableReportsFive later repoints it to a port that cannot be
        // reached.
        TwitterRestClient.baseUrl = "http://127.0.0.1:" + SdkServer.PORT;
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        sdk = YoulongExample.load();
        // Logout is reported through this listener; the callback passed to logOutPlatformSdk is
        // never heard.
        sdk.setOnLogoutListener((code, msg) -> heard.add("logout " + code));
    }

    @After
    public void tearDown() {
        OUniApi.logoutAccount();
    }

    private void init() throws Exception {
        sdk.initPlatformSdk(host, setting, (code, msg, flag) -> heard.add("init " + code));
        // Either the guide's continue button appears or init reports first. The button is clicked
        // only if nothing has been heard yet, and then init must end with code 1.
        until(() -> User.find("mixsdk_auth_personal_Info_guide_tv_continue") != null || !heard.isEmpty());
        if (heard.isEmpty()) User.click("mixsdk_auth_personal_Info_guide_tv_continue");
        until(() -> heard.contains("init 1"));
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // waitUntil returns false on timeout, so a step that never happens fails with "timed out"
        // instead of hanging.
        assertTrue("timed out", User.waitUntil(15000, done));
    }

    private List<Map<String, String>> roles(int count) throws InterruptedException {
        // Role submits reach the server asynchronously, so this waits until at least count
        // INSERT_GAME_INFO requests have arrived.
        until(() -> SdkServer.received("INSERT_GAME_INFO").size() >= count);
        return SdkServer.received("INSERT_GAME_INFO");
    }

    @Test
    public void initReportsOne() throws Exception {
        init();
        assertEquals("[init 1]", heard.toString());
    }

    private void logIn() throws Exception {
        // The account must exist on the server for the password login and the later sdklogin check
        // to pass.
        SdkServer.addUser("ylplayer", "secret01");
        sdk.loginPlatformSdk(host, setting, (code, msg, flag) -> heard.add("login " + code + " " + msg));
        LoginExample.loginWithPassword("ylplayer", "secret01");
        until(() -> heard.size() > 1);
    }

    @Test
    public void loginPassesTheServerCheckAndReportsThree() throws Exception {
        init();
        logIn();
        // A passed check reports code 3 with the user name as the message, after exactly one
        // sdklogin request.
        assertEquals("[init 1, login 3 ylplayer]", heard.toString());
        assertEquals(1, SdkServer.received("sdklogin").size());
    }

    @Test
    public void payThroughThePayCentreReportsEightWhenUnpaid() throws Exception {
        init();
        logIn();
        sdk.payPlatformSdk(host, YoulongExample.order(), setting, (code, msg, flag) -> heard.add("pay " + code));
        // The pay centre page opens; a pay type is chosen by its label and committed. Because
        // nothing is actually paid, the plug-in reports code 8.
        PayCenter$TransPluginActivity centre = PayExample.payCentre(host);
        PayExample.choosePayType(centre, "支付宝");
        PayExample.commit(centre);
        until(() -> heard.size() > 2);
        assertEquals("[init 1, login 3 ylplayer, pay 8]", heard.toString());
        // The order id from YoulongExample.order() goes to the server in the BUILD_ORDER request.
        assertEquals("yl-order-1", SdkServer.received("BUILD_ORDER").get(0).get("order"));
    }

    @Test
    public void roleSubmitReachesTheServer() throws Exception {
        init();
        // An upload type of 4 arrives at the server as dataType 3.
        sdk.commitGameRole(host, YoulongExample.role(4));
        Map<String, String> role = roles(1).get(0);
        assertEquals("yl-role-1", role.get("roleid"));
        assertEquals("12", role.get("level"));
        assertEquals("3", role.get("dataType"));
    }

    @Test
    public void exitReports241() throws Exception {
        init();
        // exitGame returns false and shows an exit dialog instead. Code 241 is reported only after
        // its exit button is clicked.
        assertFalse(sdk.exitGame(host, KeyEvent.KEYCODE_BACK, null, (code, msg) -> heard.add("exit " + code)));
        until(() -> User.find("mixsdk_tv_exit") != null);
        User.click("mixsdk_tv_exit");
        assertEquals("[init 1, exit 241]", heard.toString());
    }

    @Test
    public void logoutReports215() throws Exception {
        init();
        logIn();
        sdk.logOutPlatformSdk((code, msg) -> heard.add("given callback " + code));
        until(() -> heard.size() > 2);
        assertEquals("[init 1, login 3 ylplayer, logout 215]", heard.toString());
        // After logout, OUniApi no longer holds a user name.
        assertNull(OUniApi.getUserName());
    }

    // ===== the rules =====

    @Test
    public void youlongIniGivesTheSettings() throws Exception {
        // The fields are cleared first, so the asserted values can only come from initData reading
        // the settings.
        YLGameData.clientKey = YLGameData.pId = YLGameData.mainActivity = null;
        YLGameData.initData(host);
        assertEquals("placeholder-client-key", YLGameData.clientKey);
        assertEquals("10000", YLGameData.pId);
        assertEquals(HostActivity.class.getName(), YLGameData.mainActivity);
    }

    @Test
    public void uploadTypesMapToSubmitTypes() throws Exception {
        init();
        // Traced by the assertion below: upload type 2 becomes dataType 2, 3 becomes 1, 5 becomes
        // 0, and 6 becomes 4.
        int[] uploadTypes = {2, 3, 6, 5};
        for (int t : uploadTypes) {
            GameRoleInfo role = YoulongExample.role(t);
            // Each role gets a unique id, so the results can be keyed by roleid.
            role.setRoleId("type" + t);
            sdk.commitGameRole(host, role);
        }
        // A TreeMap sorts by roleid, so the expected string does not depend on the order the
        // requests arrived.
        Map<String, String> sent = new TreeMap<>();
        for (Map<String, String> r : roles(uploadTypes.length)) sent.put(r.get("roleid"), r.get("dataType"));
        assertEquals("{type2=2, type3=1, type5=0, type6=4}", sent.toString());
    }

    /** The SDK's login reports a user; the plug-in's server check follows. */
    private void sdkLogsIn(String token) {
        sdk.loginPlatformSdk(host, setting, (code, msg, flag) -> heard.add("login " + code + " " + msg));
        // Calls the login callback registered by loginPlatformSdk directly, skipping the login UI;
        // the plug-in then runs its server check with this token.
        CallbackRegistry.getInstance().getLoginCallBack().onLoginSuccess(new UserInfo("someone", token));
    }

    @Test
    public void loginCheckRejectedWithoutDataReportsFive() throws Exception {
        init();
        // sdklogin answers with an error and no data. The plug-in reports code 5 with its
        // check-failed message, not the server's text.
        SdkServer.answerError("sdklogin", "token无效");
        sdkLogsIn("stale");
        until(() -> heard.size() > 1);
        assertEquals("[init 1, login 5 登录验证失败]", heard.toString());
    }

    @Test
    public void loginCheckWithTheServerUnreachableReportsFive() throws Exception {
        init();
        // With the check unable to connect, the result is the same code 5 and message as a
        // rejected check.
        TwitterRestClient.baseUrl = "http://127.0.0.1:1";
        sdkLogsIn("any");
        until(() -> heard.size() > 1);
        assertEquals("[init 1, login 5 登录验证失败]", heard.toString());
    }

    @Test
    public void loginClosedByTheUserReportsFive() throws Exception {
        init();
        sdk.loginPlatformSdk(host, setting, (code, msg, flag) -> heard.add("login " + code + " " + msg));
        // A cancelled login is reported at once, with no server call, so no wait is needed before
        // the assertion.
        CallbackRegistry.getInstance().getLoginCallBack().onLoginCancel();
        assertEquals("[init 1, login 5 取消登录]", heard.toString());
    }

    @Test
    public void loginCheckFailsForATokenTheServerNeverIssued() throws Exception {
        init();
        sdk.loginPlatformSdk(host, setting, (code, msg, flag) -> heard.add("login " + code + " " + msg));
        // the SDK's login reports a user whose token its server never issued
        CallbackRegistry.getInstance().getLoginCallBack().onLoginSuccess(new UserInfo("someone", "forged"));
        until(() -> heard.size() > 1);
        assertEquals("[init 1, login 5 登录验证失败]", heard.toString());
        // The token sent to sdklogin is exactly the one the SDK's callback reported.
        assertEquals("forged", SdkServer.received("sdklogin").get(0).get("token"));
    }
}
