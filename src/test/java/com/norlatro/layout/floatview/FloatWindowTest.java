/*
 * Drives the float logo, its menu, the user-centre page and the notice dialog from a GameActivity
 * after login, with SdkServer answering and recording the requests. Each test calls start()
 * itself, not through @Before, so it can pass settings or restart the game, as
 * noLogoBeforeLoginNorWhenTheSettingClosesIt does. A zero-length drag of the logo opens its menu,
 * and every menu tap comes after one. Server-side effects are checked through the recorded
 * requests (READ_NOTICE, FLOAT_BALL_DATA, CANCELLATION), and UI effects through User's finders and
 * waits. The @After logout clears the OUniApi account between tests.
 */
package com.norlatro.layout.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.norlatro.example.BundleExample;
import com.norlatro.example.FloatExample;
import com.norlatro.example.GameActivity;
import com.norlatro.example.GameApplication;
import com.norlatro.example.LoginExample;
import com.norlatro.example.User;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.TopContentInfo;
import com.norlatro.layout.manager.FloatWindowManager;
import com.oding.gamesdk.api.OUniApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.SdkServer;

/**
 * The float window, the user centre and the notices as the game reaches them after login, against
 * the server stand-in; then the rules they rest on. The user has allowed drawing over other apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class FloatWindowTest {

    /**
     * Kept so tests can pause and resume the game, which hides and re-shows the logo.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    /** The game starts (auth) against a fresh server, its settings file holding these settings. */
    private void start(String... settings) throws Exception {
        SdkServer.start();
        SdkServer.reset();
        // Permission to draw over other apps is granted before the game opens.
        ShadowSettings.setCanDrawOverlays(true);
        // Settings are name/value pairs and are written only when given; start() with no arguments
        // keeps the current settings file.
        if (settings.length > 0) BundleExample.switchConfig(RuntimeEnvironment.getApplication(), settings);
        controller = GameActivity.open();
        game = controller.get();
        // start() fails at once unless auth succeeded, so later failures cannot come from auth.
        assertTrue(game.authSucceeded);
    }

    @After
    public void logout() {
        OUniApi.logoutAccount();
    }

    private static View logo() {
        return User.findFloat("mixsdk_float_logo");
    }

    private Activity openUserCentre() throws Exception {
        // Opens the menu and taps the user entry. Then it waits until the phone label contains the
        // full-width colon, meaning the page has filled in its account data.
        User.drag(logo(), 0, 0);
        User.tap("mixsdk_float_menu_user");
        Activity page = User.startedActivity(game);
        assertTrue(User.waitUntil(5000, () -> User.read(page, "mixsdk_user_center_phone").contains("：")));
        return page;
    }

    private static void openNotices() throws InterruptedException {
        User.drag(logo(), 0, 0);
        User.tap("mixsdk_float_menu_notice");
        // The notice dialog is detected by its name among the windows User reports as showing.
        assertTrue(User.waitUntil(5000, () -> User.showing().contains("NoticeDialog")));
    }

    private static List<String> readNotices() {
        List<String> ids = new ArrayList<>();
        // Ids are in request order, and repeats are kept, so a notice marked read twice would
        // appear twice.
        for (Map<String, String> p : SdkServer.received("READ_NOTICE")) ids.add(p.get("noticeId"));
        return ids;
    }

    @Test
    public void logoShowsAfterLoginHidesOnPauseSnapsToAnEdgeAndItsMenuOpensThePages() throws Exception {
        start();
        LoginExample.loginAsNewUser(game);
        assertNotNull(logo());
        // Pausing removes the logo; after resuming, it takes about 300 ms to show again.
        controller.pause();
        assertNull(logo());
        controller.resume();
        User.waitFor(300);
        View logo = logo();
        assertNotNull(logo);

        int screen = game.getResources().getDisplayMetrics().widthPixels;
        User.drag(logo, -screen / 4f, 0); // from the right edge: its middle stays in the right half
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) logo.getRootView().getLayoutParams();
        // Dragged a quarter of the screen left from the right edge, the logo's middle stays in the
        // right half, so it snaps back to x = screen width minus its width.
        assertEquals(screen - logo.getRootView().getWidth(), p.x);
        // A further half-screen drag puts its middle in the left half, so it snaps to x = 0.
        User.drag(logo, -screen / 2f, 0);
        assertEquals(0, p.x);

        User.drag(logo, 0, 0);
        User.tap("mixsdk_float_menu_user");
        // The menu opens Float$TransPluginActivity with the page in KEY_PAGE.
        // getNextStartedActivity removes that intent, so the next check sees only the welfare
        // tap's intent.
        assertEquals(Float$TransPluginActivity.PAGE_USER_CENTER,
                shadowOf(game).getNextStartedActivity().getIntExtra(Float$TransPluginActivity.KEY_PAGE, -1));
        User.drag(logo, 0, 0);
        User.tap("mixsdk_float_menu_welfare");
        assertEquals(Float$TransPluginActivity.PAGE_WELFARE,
                shadowOf(game).getNextStartedActivity().getIntExtra(Float$TransPluginActivity.KEY_PAGE, -1));
    }

    @Test
    public void userCentreShowsTheAccountBindsAPhoneVerifiesIdentityAndCancels() throws Exception {
        start();
        String name = LoginExample.loginAsNewUser(game);
        Activity page = openUserCentre();
        assertEquals(name, User.read(page, "mixsdk_user_center_account"));
        assertEquals("实名认证：未认证", User.read(page, "mixsdk_user_center_real_name"));

        User.click(page, "mixsdk_user_center_real_name");
        User.type("mixsdk_real_name_et_name", "王小明");
        User.type("mixsdk_real_name_et_id_card", "11010519491231002X");
        User.click("mixsdk_real_name_tv_confirm");
        // Confirming real-name details changes the label once the server answers, hence the wait.
        assertTrue(User.waitUntil(5000, () -> User.read(page, "mixsdk_user_center_real_name").equals("实名认证：已认证")));

        User.click(page, "mixsdk_user_center_phone");
        User.type("mixsdk_bind_phone_et_phone", "13700137000");
        User.click("mixsdk_bind_phone_tv_get_code");
        // The code is read back from the server's record for this number, and the phone label
        // updates only after the server accepts it.
        assertTrue(User.waitUntil(5000, () -> SdkServer.lastSmsCode("13700137000") != null));
        User.type("mixsdk_bind_phone_et_code", SdkServer.lastSmsCode("13700137000"));
        User.click("mixsdk_bind_phone_tv_confirm");
        assertTrue(User.waitUntil(5000, () -> User.read(page, "mixsdk_user_center_phone").equals("绑定手机号：13700137000")));

        User.click(page, "mixsdk_user_center_cancel");
        User.type(page, "mixsdk_cancel_account_et_password", "secret01");
        User.click(page, "mixsdk_cancel_account_tv_confirm");
        // Applying to cancel the account turns the button into the revoke action, and clicking it
        // again turns it back. Each step sends exactly one request.
        assertTrue(User.waitUntil(5000, () -> User.read(page, "mixsdk_user_center_cancel").equals("撤销注销申请")));
        User.click(page, "mixsdk_user_center_cancel");
        assertTrue(User.waitUntil(5000, () -> User.read(page, "mixsdk_user_center_cancel").equals("注销账号")));
        assertEquals(1, SdkServer.received("CANCELLATION").size());
        assertEquals(1, SdkServer.received("DELETE_CANCELLATION").size());
    }

    @Test
    public void noticesListFromTheServerOpenAndAreMarkedRead() throws Exception {
        start();
        LoginExample.loginAsNewUser(game);
        User.drag(logo(), 0, 0);
        // The unread dot appears on the menu only once the server's notice data has arrived.
        assertTrue(User.waitUntil(5000, () -> User.findFloat("mixsdk_float_menu_notice_dot") != null));
        User.tap("mixsdk_float_menu_notice");
        // Opening the dialog marks the first notice read and clears its dot. The second notice
        // keeps its dot until it is clicked.
        assertTrue(User.waitUntil(5000, () -> User.showing().contains("NoticeDialog") && !FloatExample.dot(0)));
        assertEquals(2, ((ViewGroup) User.find("mixsdk_notice_layout_menu")).getChildCount());
        assertTrue(FloatExample.dot(1));
        FloatExample.notice(1).performClick();
        assertTrue(User.waitUntil(5000, () -> !FloatExample.dot(1)));
        // Each notice is marked read exactly once, in the order the notices were opened.
        assertEquals(Arrays.asList("1", "2"), readNotices());

        User.click("mixsdk_notice_iv_close");
        User.drag(logo(), 0, 0);
        // Reopening the menu fetches FLOAT_BALL_DATA a second time, and with every notice read, no
        // dot comes back.
        assertTrue(User.waitUntil(5000, () -> SdkServer.received("FLOAT_BALL_DATA").size() == 2));
        User.waitFor(300);
        assertNull(User.findFloat("mixsdk_float_menu_notice_dot"));
    }

    // ===== the rules =====

    @Test
    public void noLogoBeforeLoginNorWhenTheSettingClosesIt() throws Exception {
        start();
        // Asking for the logo before login shows nothing, even across a pause and resume.
        FloatWindowManager.getInstance().showLogoFloat(game);
        controller.pause().resume();
        User.waitFor(300);
        assertNull(logo());

        // The game is restarted with CloseFloatView set to true, so even a logged-in user gets no
        // logo.
        start("CloseFloatView", "true");
        LoginExample.loginAsNewUser(game);
        controller.pause().resume();
        User.waitFor(300);
        assertNull(logo());
    }

    @Test
    public void noTopWarningBeforeLogin() throws Exception {
        start();
        // The singleton field is cleared by reflection, so getInstance() builds a new manager that
        // has seen no login.
        Field instance = FloatWindowManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a manager made before any login
        TopContentInfo info = new TopContentInfo();
        info.setTopContent("今晚22点停服维护");
        FloatWindowManager.getInstance().showTopWarnFloat(game, info);
        assertNull(User.findFloat("mixsdk_top_warn_content"));
    }

    @Test
    public void aNoticeLosesItsRedDotOnlyOnceTheServerMarkedItRead() throws Exception {
        start();
        LoginExample.loginAsNewUser(game);
        assertTrue(readNotices().isEmpty()); // the notices shown at login carry no read state

        openNotices();
        assertTrue(User.waitUntil(5000, () -> !FloatExample.dot(0)));
        User.click("mixsdk_notice_iv_close");
        openNotices();
        assertFalse(FloatExample.dot(0)); // read before: no dot, no second mark
        assertTrue(FloatExample.dot(1));
        // Only notice 1 was opened, so it is the only one marked read.
        assertEquals(Arrays.asList("1"), readNotices());

        // With READ_NOTICE answering an error, the request is still sent (the count reaches 2),
        // but the dot stays. A notice loses its dot only on a successful answer.
        SdkServer.answerError("READ_NOTICE", "系统繁忙");
        FloatExample.notice(1).performClick();
        assertTrue(User.waitUntil(5000, () -> readNotices().size() == 2));
        User.waitFor(300);
        assertTrue(FloatExample.dot(1));
    }

    @Test
    public void bindPhoneRefusesAMismatchedCode() throws Exception {
        start();
        LoginExample.loginAsNewUser(game);
        Activity page = openUserCentre();
        User.click(page, "mixsdk_user_center_phone");
        User.type("mixsdk_bind_phone_et_phone", "13700137000");
        User.click("mixsdk_bind_phone_tv_get_code");
        assertTrue(User.waitUntil(5000, () -> SdkServer.lastSmsCode("13700137000") != null));
        // Picks a code different from the one the server issued: 111111 if the issued code is
        // 000000, otherwise 000000.
        User.type("mixsdk_bind_phone_et_code", "000000".equals(SdkServer.lastSmsCode("13700137000")) ? "111111" : "000000");
        User.click("mixsdk_bind_phone_tv_confirm");
        assertTrue(User.waitUntil(5000, () -> "验证码错误".equals(User.toast())));
        // A wrong code brings a toast, leaves the bind dialog open and keeps the phone unbound.
        assertNotNull(User.find("mixsdk_bind_phone_tv_confirm"));
        assertEquals("绑定手机号：未绑定", User.read(page, "mixsdk_user_center_phone"));
    }
}
