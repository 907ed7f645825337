/*
 * Walks the SDK's login pages as a user would, through the User helper and the SdkServer switches.
 * run() is one long scripted session whose steps depend on the state the previous step left. For
 * example, the password login needs the account that the register step created, and each section's
 * logout leads into the next section's auto-login dialog. loginAsNewUser and loginWithPassword are
 * used by the other examples to reach a logged-in or login-page state from wherever they are.
 * loggedIn() is the shared check that either confirms a login or throws with what the screen
 * shows.
 */
package com.norlatro.example;

import android.webkit.WebView;
import android.widget.CheckBox;

import com.norlatro.layout.main.MixSDK;

import java.lang.reflect.Method;

import server.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Login and register, with the server asking for real names and for a captcha before
 * each register: the user registers an account and passes real-name verification, logs out, logs in with the password (and meets the
 * protocol update, the captcha and the revoke of a cancellation on the way), registers a phone with
 * its SMS code, logs in by SMS code, and is logged in again by token at the next login. The user
 * stays logged in.
 */
public class LoginExample {

    /**
     * A counter appended to generated names so that two calls in one run differ even when the
     * clock part repeats. It is static, so it counts across every example in the run.
     */
    private static int users;

    public static void run(GameActivity game) throws Exception {
        System.out.println("-- the login page and what it opens");
        // The agreement, privacy and other-login links are opened and closed, and each back button
        // must return to LoginDialog before the register step starts.
        game.login();
        User.seen("LoginDialog");
        User.click("mixsdk_login_tv_agreement_text");
        User.seen("UserPrivacyDialog");
        User.click("mixsdk_user_privacy_iv_back");
        User.click("mixsdk_login_tv_privacy_text");
        User.seen("UserPrivacyDialog");
        User.click("mixsdk_user_privacy_iv_back");
        User.click("mixsdk_login_tv_other");
        User.seen("OtherLoginDialog");
        User.click("mixsdk_login_other_iv_back");
        User.seen("LoginDialog");

        System.out.println("-- account register");
        // The last five digits of the clock in milliseconds, for example 1700000012345 % 100000 =
        // 12345, which gives "player12345".
        String name = "player" + (System.currentTimeMillis() % 100000);
        User.click("mixsdk_login_tv_register");
        agree("mixsdk_register_cbx_agreement");
        // Confirm is clicked while no account or password has been typed, so the toast printed is
        // the register page's answer to that empty form.
        User.click("mixsdk_register_tv_confirm");
        System.out.println("[user] reads the toast: " + User.toast());
        User.type("mixsdk_register_et_account", name);
        User.type("mixsdk_register_et_passwd", "secret01");
        User.click("mixsdk_register_tv_confirm");
        User.seen("VaptchaDialog");
        passCaptcha();
        User.seen("ConfirmDialog");
        // Newlines are replaced so the dialog's message prints on one line.
        System.out.println("[user] reads: " + User.read("mixsdk_nomal_tv_message").replace('\n', ' '));
        User.click("mixsdk_nomal_tv_right");
        System.out.println("-- real-name verification: empty, refused, passed");
        User.seen("IdentityVerifyDialog");
        User.type("mixsdk_real_name_et_name", "王小明");
        // Only the name has been typed, so this confirm meets the empty-ID case.
        User.click("mixsdk_real_name_tv_confirm");
        System.out.println("[user] reads the toast: " + User.toast());
        // For these 17 digits idNumber would append X (weighted sum 167, and 167 % 11 = 2, which
        // selects 'X'), so this number ending in 1 is the refused case.
        User.type("mixsdk_real_name_et_id_card", "110105194912310021");
        String before = User.toast();
        User.click("mixsdk_real_name_tv_confirm");
        // The refusal comes back as a toast after a server round trip. The wait therefore compares
        // against the toast captured just before the click, not against a fixed text.
        User.waitUntil(5000, () -> !before.equals(User.toast()));
        System.out.println("[user] reads the toast: " + User.toast());
        User.type("mixsdk_real_name_et_id_card", idNumber("11010519491231002"));
        User.click("mixsdk_real_name_tv_confirm");
        loggedIn();
        game.logout();

        System.out.println("-- password login: empty, wrong, then right (the agreements were updated)");
        game.login();
        // After a logout the next login starts on LoggingInDialog for the saved account, and the
        // switch link leads back to the normal login page.
        User.seen("LoggingInDialog");
        System.out.println("[user] reads: " + User.read("mixsdk_logining_tv_account_status"));
        User.click("mixsdk_logining_tv_switch");
        User.seen("LoginDialog");
        agree("mixsdk_login_cbx_agreement");
        User.type("mixsdk_login_et_passwd", "");
        User.click("mixsdk_login_tv_login");
        System.out.println("[user] reads the toast: " + User.toast());
        User.type("mixsdk_login_et_passwd", "wrong-one");
        User.click("mixsdk_login_tv_login");
        // After the wrong password, the wait lasts until the login button is back and no "Logging"
        // dialog is showing, so the toast read afterwards is the server's refusal.
        User.waitUntil(5000, () -> User.find("mixsdk_login_tv_login") != null && !User.showing().contains("Logging"));
        System.out.println("[user] reads the toast: " + User.toast());
        // The protocol update is switched on only now, so the failed attempts above never met it.
        // It is switched off again as soon as the update dialog has been accepted.
        SdkServer.setProtocolUpdate(true);
        agree("mixsdk_login_cbx_agreement");
        User.type("mixsdk_login_et_passwd", "secret01");
        User.click("mixsdk_login_tv_login");
        User.seen("PersonalInfoUpdateDialog");
        User.click("mixsdk_auth_personal_Info_guide_tv_continue");
        SdkServer.setProtocolUpdate(false);
        loggedIn();
        game.logout();

        System.out.println("-- the next login (by the saved password) meets risk control and a cancellation");
        // Both server switches are set before the login. The auto-login of the saved account then
        // meets the captcha first and the cancellation-revoke ConfirmDialog second. Risk control
        // is cleared after the login; the cancelling flag for this name is not cleared here.
        SdkServer.setRiskControl(true);
        SdkServer.setCancelling(name, true);
        game.login();
        User.seen("VaptchaDialog");
        passCaptcha();
        User.seen("ConfirmDialog");
        System.out.println("[user] reads: " + User.read("mixsdk_nomal_tv_message"));
        User.click("mixsdk_nomal_tv_right");
        loggedIn();
        SdkServer.setRiskControl(false);
        game.logout();

        System.out.println("-- phone register with the SMS code");
        game.login();
        User.seen("LoggingInDialog");
        User.click("mixsdk_logining_tv_switch");
        User.seen("LoginDialog");
        User.click("mixsdk_login_tv_register_tel");
        String phone = "13800138000";
        User.type("mixsdk_register_tel_et_account", phone);
        User.click("mixsdk_register_tel_tv_get_code");
        // The SMS code is taken from the server's record rather than from the screen, so the wait
        // lasts until the server has issued one for this number.
        User.waitUntil(5000, () -> SdkServer.lastSmsCode(phone) != null);
        // Lets two seconds pass before the get-code button's text is printed.
        User.waitFor(2000);
        System.out.println("[user] sees the countdown: " + User.read("mixsdk_register_tel_tv_get_code"));
        User.type("mixsdk_register_tel_et_code", SdkServer.lastSmsCode(phone));
        User.type("mixsdk_register_tel_et_passwd", "secret02");
        agree("mixsdk_register_tel_cbx_agreement");
        User.click("mixsdk_register_tel_tv_confirm");
        User.seen("VaptchaDialog");
        passCaptcha();
        verifyRealName("李小红", idNumber("44030419900101002"));
        game.logout();

        System.out.println("-- SMS code login of a new phone: a wrong code, then the right one");
        game.login();
        User.seen("LoggingInDialog");
        User.click("mixsdk_logining_tv_switch");
        User.seen("LoginDialog");
        String phone2 = "13900139000";
        User.type("mixsdk_login_et_phone", phone2);
        User.click("mixsdk_login_tv_get_code");
        User.waitUntil(5000, () -> SdkServer.lastSmsCode(phone2) != null);
        agree("mixsdk_login_cbx_agreement");
        // Types a code that always differs from the issued one: "111111" when the server issued
        // "000000", otherwise "000000".
        User.type("mixsdk_login_et_code", "000000".equals(SdkServer.lastSmsCode(phone2)) ? "111111" : "000000");
        // Same toast-change wait as in the real-name step, so the printed toast is the answer to
        // the wrong code.
        String shown = User.toast();
        User.click("mixsdk_login_tv_code_login");
        User.waitUntil(5000, () -> !shown.equals(User.toast()));
        System.out.println("[user] reads the toast: " + User.toast());
        User.type("mixsdk_login_et_code", SdkServer.lastSmsCode(phone2));
        User.click("mixsdk_login_tv_code_login");
        User.seen("LoggingInDialog");
        verifyRealName("赵大海", idNumber("31010119851203003"));
        game.logout();

        System.out.println("-- the next login goes by token");
        // No account or password is typed. The auto-login dialog completes on its own with the
        // saved session, and this section ends logged in.
        game.login();
        User.seen("LoggingInDialog");
        loggedIn();
    }

    /**
     * Registers a fresh account through the login pages and logs it in (passing the captcha and
     * real-name verification when the SDK asks for them) and closes the notices shown after login;
     * returns the user name. Works from any state: the
     * user logged in is logged out, and the auto-login of the last account is switched away from.
     */
    public static String loginAsNewUser(GameActivity game) throws Exception {
        // For example, a clock part of 345678 with the counter at 0 gives "user3456780", and the
        // counter becomes 1 for the next call.
        String name = "user" + (System.currentTimeMillis() % 1000000) + (users++);
        if (MixSDK.isLogin()) {
            game.logout(); // a logged-in session would answer the new account's requests
        }
        game.login();
        // Either the login page or the auto-login dialog shows first, depending on whether an
        // account is saved. Both cases lead to the register link.
        User.waitUntil(5000, () -> User.find("mixsdk_login_tv_register") != null
                || User.find("mixsdk_logining_tv_switch") != null);
        if (User.find("mixsdk_logining_tv_switch") != null) {
            User.click("mixsdk_logining_tv_switch");
        }
        User.click("mixsdk_login_tv_register");
        User.type("mixsdk_register_et_account", name);
        User.type("mixsdk_register_et_passwd", "secret01");
        agree("mixsdk_register_cbx_agreement");
        User.click("mixsdk_register_tv_confirm");
        // The server may or may not ask for a captcha before the register, so either the confirm
        // dialog's button or the captcha WebView ends this wait.
        User.waitUntil(5000, () -> User.find("mixsdk_nomal_tv_right") != null || User.find("mixsdk_vaptcha_web") != null);
        if (User.find("mixsdk_vaptcha_web") != null) {
            passCaptcha();
        }
        // No confirm dialog within 5 s means the register was refused, and the last toast carries
        // the reason.
        if (!User.waitUntil(5000, () -> User.find("mixsdk_nomal_tv_right") != null)) {
            throw new IllegalStateException("register refused: " + User.toast());
        }
        User.click("mixsdk_nomal_tv_right");
        // After register, the SDK either logs straight in as the new name or asks for real-name
        // verification first. The wait covers both.
        User.waitUntil(5000, () -> MixSDK.isLogin() && name.equals(MixSDK.getUserInfo().getUserName())
                || User.find("mixsdk_real_name_tv_confirm") != null);
        if (User.find("mixsdk_real_name_tv_confirm") != null) {
            User.type("mixsdk_real_name_et_name", "李小红");
            // 14 fixed digits plus 100 + users % 900, which is always three digits (100 to 999),
            // makes the 17 that idNumber needs. For example, users 1 gives "11010520000101101".
            User.type("mixsdk_real_name_et_id_card", idNumber("11010520000101" + (100 + users % 900)));
            User.click("mixsdk_real_name_tv_confirm");
        }
        // Comparing the logged-in name with the new one rules out a session left over from an
        // earlier account.
        if (!User.waitUntil(5000, () -> MixSDK.isLogin() && name.equals(MixSDK.getUserInfo().getUserName()))) {
            throw new IllegalStateException("not logged in; showing: " + User.showing());
        }
        if (User.find("mixsdk_notice_iv_close") != null) {
            User.click("mixsdk_notice_iv_close"); // the notices shown after login
        }
        // A short pause before returning, after the notice is closed.
        User.waitFor(300);
        return name;
    }

    private static void verifyRealName(String realName, String idCard) throws InterruptedException {
        User.seen("IdentityVerifyDialog");
        User.type("mixsdk_real_name_et_name", realName);
        User.type("mixsdk_real_name_et_id_card", idCard);
        User.click("mixsdk_real_name_tv_confirm");
        loggedIn();
    }

    /** A resident ID number: the 17 digits and their check character. */
    static String idNumber(String digits17) {
        // Each of the 17 digits is multiplied by its weight and summed, and sum % 11 selects the
        // check character from the string. The input must hold at least 17 characters, all digits.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (digits17.charAt(i) - '0') * weights[i];
        return digits17 + "10X98765432".charAt(sum % 11);
    }

    /**
     * Ticks the box by setting its state directly instead of clicking it.
     */
    public static void agree(String checkBox) {
        ((CheckBox) User.find(checkBox)).setChecked(true);
    }

    /**
     * The user logs in on the SDK's login page with this account and password (switching away
     * from the auto-login of the last account when it starts).
     */
    public static void loginWithPassword(String account, String password) throws InterruptedException {
        // As in loginAsNewUser, either page may come first. After the switch, a second wait makes
        // sure the login page is up before typing.
        User.waitUntil(6000, () -> User.find("mixsdk_login_tv_login") != null
                || User.find("mixsdk_logining_tv_switch") != null);
        if (User.find("mixsdk_logining_tv_switch") != null) User.click("mixsdk_logining_tv_switch");
        User.waitUntil(6000, () -> User.find("mixsdk_login_tv_login") != null);
        System.out.println("[user] sees: " + User.showing());
        User.type("mixsdk_login_et_account", account);
        User.type("mixsdk_login_et_passwd", password);
        agree("mixsdk_login_cbx_agreement");
        User.click("mixsdk_login_tv_login");
    }

    /**
     * Logged in only counts once no LoggingIn or Loading dialog remains on screen. Otherwise it
     * throws with the screen and toast, so a scripted step fails at the point where login stopped.
     */
    private static void loggedIn() throws InterruptedException {
        if (!User.waitUntil(6000, () -> MixSDK.isLogin() && !User.showing().contains("LoggingIn")
                && !User.showing().contains("Loading"))) {
            throw new IllegalStateException("not logged in; showing: " + User.showing() + ", toast: " + User.toast());
        }
        System.out.println("[sdk] isLogin: " + MixSDK.isLogin() + ", user " + MixSDK.getUserInfo().getUserName());
    }

    /** The captcha page's "pass" button: the page hands the token the server gave it to the SDK's bridge. */
    private static void passCaptcha() throws Exception {
        WebView web = (WebView) User.find("mixsdk_vaptcha_web");
        System.out.println("[user] the captcha page loads " + shadowOf(web).getLastLoadedUrl());
        // The page's JavaScript bridge is fetched from the WebView's shadow under the name the SDK
        // registered it with.
        Object bridge = shadowOf(web).getJavascriptInterface("vaptchaInterface");
        Method signal = bridge.getClass().getMethod("signal", String.class);
        // setAccessible lets the reflective call go through even when the bridge's class itself is
        // not public.
        signal.setAccessible(true);
        System.out.println("[user] passes the captcha");
        // The message carries the "pass" signal and a token freshly issued by SdkServer, as if the
        // page had completed the captcha.
        signal.invoke(bridge, "{\"signal\":\"pass\",\"data\":\"" + SdkServer.issueCaptchaToken() + "\"}");
        User.waitFor(300);
    }
}
