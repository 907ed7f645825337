/*
 * Logs in and registers through OUniApi.login and the SDK's own pages against SdkServer. Each test
 * checks the callback's user info, MixSDK.isLogin, the toasts and the requests the server
 * received. Each test calls start itself, so it can choose whether real-name checks are required
 * before the game opens. login() registers a callback that stores the user in loggedIn or sets
 * cancelled, then waits for either of two views to show. Tests then fill fields through
 * LoginExample and User and poll these fields, and logout ends every test.
 */
package com.norlatro.layout.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norlatro.example.GameActivity;
import com.norlatro.example.GameApplication;
import com.norlatro.example.LoginExample;
import com.norlatro.example.User;
import com.norlatro.layout.dialog.auth.RegisterDialog;
import com.norlatro.layout.main.MixSDK;
import com.oding.gamesdk.api.OUniApi;
import com.oding.gamesdk.callback.OUniLoginCallBack;
import com.oding.gamesdk.model.params.OUniUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SdkServer;

/**
 * Login and register through OUniApi and the SDK's own pages, against the server stand-in; then
 * the rules the flows rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class LoginFlowTest {

    private GameActivity game;
    private OUniUserInfo loggedIn;
    /**
     * Set only by onLoginCanceled; the test with an empty register answer waits on it.
     */
    private boolean cancelled;

    /** The game starts (auth) against a fresh server. */
    private void start(boolean realNameRequired) throws Exception {
        SdkServer.start();
        SdkServer.reset();
        // The real-name switch is set after the reset, so it holds for this test's server.
        SdkServer.setRealNameRequired(realNameRequired);
        game = GameActivity.open().get();
        assertTrue(game.authSucceeded);
    }

    private void login() throws Exception {
        OUniApi.login(game, new OUniLoginCallBack() {
            public void onLoginSuccess(OUniUserInfo userInfo) {
                // The callback runs later; tests poll loggedIn with a timeout instead of blocking.
                loggedIn = userInfo;
            }

            // A failure is not recorded; tests see it through toasts and MixSDK.isLogin instead.
            public void onLoginFailed() {
            }

            public void onLoginCanceled() {
                cancelled = true;
            }
        });
        // The wait ends when either view is found, and its outcome is not checked here.
        User.waitUntil(5000, () -> User.find("mixsdk_login_tv_login") != null || User.find("mixsdk_logining_tv_switch") != null);
    }

    @After
    public void logout() {
        OUniApi.logoutAccount();
    }

    @Test
    public void passwordLoginBringsTheUserToTheGame() throws Exception {
        start(false);
        SdkServer.addUser("tester01", "secret01");
        login();
        LoginExample.loginWithPassword("tester01", "secret01");
        assertTrue(User.waitUntil(6000, () -> loggedIn != null));
        assertEquals("tester01", loggedIn.getUserName());
        assertNotNull(loggedIn.getToken());
        assertTrue(MixSDK.isLogin());
    }

    @Test
    public void accountRegisterCreatesAndLogsInTheUser() throws Exception {
        start(false);
        String name = LoginExample.loginAsNewUser(game);
        // The name the helper returns must be what the first REGISTER request sent as username.
        assertEquals(name, SdkServer.received("REGISTER").get(0).get("username"));
        assertEquals(name, OUniApi.getUserName());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        start(false);
        SdkServer.addUser("tester01", "secret01");
        login();
        LoginExample.loginWithPassword("", "secret01");
        assertEquals("(MixSDK)请输入手机号/账号", User.toast());
        LoginExample.loginWithPassword("tester01", "");
        assertEquals("(MixSDK)请输入密码", User.toast());
        User.click("mixsdk_login_tv_code_login");
        assertEquals("(MixSDK)请输入手机号", User.toast());
        // Empty fields are refused on the device: up to here no LOGIN request went out.
        assertTrue(SdkServer.received("LOGIN").isEmpty());

        LoginExample.loginWithPassword("tester01", "wrong-one");
        // A wrong password does reach the server; the wait also needs the login button back before
        // the toast is read.
        assertTrue(User.waitUntil(6000, () -> !SdkServer.received("LOGIN").isEmpty() && User.find("mixsdk_login_tv_login") != null));
        assertEquals("账号或密码错误", User.toast());
        assertFalse(MixSDK.isLogin());

        User.click("mixsdk_login_tv_register");
        LoginExample.agree("mixsdk_register_cbx_agreement");
        User.click("mixsdk_register_tv_confirm");
        assertEquals("(MixSDK)请输入账号", User.toast());
        // The same holds for register: an empty account never sends REGISTER.
        assertTrue(SdkServer.received("REGISTER").isEmpty());
    }

    @Test
    public void aRegisterAnswerWithoutTheUserEndsTheLoading() throws Exception {
        start(false);
        login();
        // REGISTER answers with no user; the flow must end as a cancel and leave no loading dialog
        // showing.
        SdkServer.answerEmpty("REGISTER");
        User.click("mixsdk_login_tv_register");
        User.type("mixsdk_register_et_account", "tester02");
        User.type("mixsdk_register_et_passwd", "secret01");
        LoginExample.agree("mixsdk_register_cbx_agreement");
        User.click("mixsdk_register_tv_confirm");
        assertTrue(User.waitUntil(5000, () -> cancelled));
        assertFalse(User.showing().contains("LoadingDialog"));
    }

    @Test
    public void aFailedSmsCodeOfTheAccountRegisterPageIsShown() throws Exception {
        start(false);
        SdkServer.answerError("SEND_PHONE_CODE", "发送太频繁");
        // RegisterFlow is driven directly over a new RegisterDialog, with no login page open, and
        // the server's error text must come back as the toast.
        new RegisterFlow(new RegisterDialog(game)).sendSmsCode("13900139000");
        assertTrue(User.waitUntil(3000, () -> "发送太频繁".equals(User.toast())));
    }

    @Test
    public void smsCodeLoginChecksTheCodeAndTheNextLoginGoesByToken() throws Exception {
        start(false);
        login();
        User.type("mixsdk_login_et_phone", "13900139000");
        User.click("mixsdk_login_tv_get_code");
        assertTrue(User.waitUntil(3000, () -> SdkServer.lastSmsCode("13900139000") != null));
        String code = SdkServer.lastSmsCode("13900139000");
        LoginExample.agree("mixsdk_login_cbx_agreement");
        // Picks a code sure to differ from the one sent: 111111 when the real one is 000000, else
        // 000000.
        User.type("mixsdk_login_et_code", code.equals("000000") ? "111111" : "000000");
        User.click("mixsdk_login_tv_code_login");
        assertTrue(User.waitUntil(3000, () -> "验证码错误".equals(User.toast())));
        assertFalse(MixSDK.isLogin());

        User.type("mixsdk_login_et_code", code);
        User.click("mixsdk_login_tv_code_login");
        assertTrue(User.waitUntil(6000, () -> loggedIn != null));
        assertEquals("13900139000", loggedIn.getUserName());

        // the next login: the account has no saved password, so it goes by its refresh token
        OUniApi.logoutAccount();
        loggedIn = null;
        login();
        assertTrue(User.waitUntil(6000, () -> loggedIn != null));
        // The newest LOGIN request, read from the end of the list, must carry loginType "4".
        assertEquals("4", SdkServer.received("LOGIN").get(SdkServer.received("LOGIN").size() - 1).get("loginType"));

        // a token the server no longer knows leads back to the login page
        OUniApi.logoutAccount();
        loggedIn = null;
        // Resetting the server makes it forget the refresh token, so the automatic login fails.
        SdkServer.reset();
        login();
        assertTrue(User.waitUntil(6000, () -> User.find("mixsdk_login_tv_login") != null));
        assertEquals("登录已失效，请重新登录", User.toast());
        assertFalse(MixSDK.isLogin());
    }

    @Test
    public void realNameVerificationRefusesAWrongIdAndIsRecorded() throws Exception {
        start(true);
        SdkServer.addUser("tester01", "secret01");
        login();
        LoginExample.loginWithPassword("tester01", "secret01");
        assertTrue(User.waitUntil(6000, () -> User.find("mixsdk_real_name_tv_confirm") != null));
        User.click("mixsdk_real_name_tv_confirm");
        assertEquals("(MixSDK)请输入姓名和身份证号", User.toast());
        User.type("mixsdk_real_name_et_name", "王小明");
        User.type("mixsdk_real_name_et_id_card", "110105194912310021");
        User.click("mixsdk_real_name_tv_confirm");
        // The first id is refused: the mismatch toast shows, the confirm button stays and no login
        // happens.
        assertTrue(User.waitUntil(3000, () -> "身份证号码与姓名不匹配，请检查后提交".equals(User.toast())));
        assertNotNull(User.find("mixsdk_real_name_tv_confirm"));
        assertFalse(MixSDK.isLogin());

        User.type("mixsdk_real_name_et_id_card", "11010519491231002X");
        User.click("mixsdk_real_name_tv_confirm");
        // With the second id the verification passes and the login completes.
        assertTrue(User.waitUntil(6000, () -> loggedIn != null));

        // recorded: the next login does not ask again
        OUniApi.logoutAccount();
        loggedIn = null;
        login();
        assertTrue(User.waitUntil(6000, () -> loggedIn != null));
        // No confirm button on the second login: the real-name page was not shown again.
        assertEquals(null, User.find("mixsdk_real_name_tv_confirm"));
    }
}
