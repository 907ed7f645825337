/*
 * Walks a user through the float window and the user centre after logging in a new account,
 * reading views by resource name to print what the user would see. The server's top warning is set
 * before login and cleared afterwards. The logo is dragged and its window position read back, and
 * drags of zero distance stand for taps that open the menu. The user-centre page is reached with
 * the game paused. Each change made there (phone binding, personal info, account cancellation and
 * its revocation) is followed by a wait until the page's text reflects it.
 */
package com.norlatro.example;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import server.SdkServer;

/**
 * The float window, the user centre and the notices. After login the logo shows (the
 * user allowed drawing over other apps at the first login), under the server's top warning; the
 * user drags it and it snaps to the nearer edge. Its menu opens the notices, where a notice read
 * loses its red dot, and the user centre: the account as the server has it, a phone bound with its
 * SMS code, personal info, an account cancellation started and revoked. The logo hides while the
 * game is paused under the user centre and comes back with it.
 */
public class FloatExample {

    public static void run(GameActivity game) throws Exception {
        System.out.println("-- the logo after login, under the server's top warning");
        // Set before the login so the warning is present when the logo appears; it is emptied once
        // closed, so later logins get no warning text.
        SdkServer.setTopContent("今晚 24:00 停服维护");
        String name = LoginExample.loginAsNewUser(game);
        User.waitUntil(5000, () -> User.findFloat("mixsdk_top_warn_content") != null);
        System.out.println("[user] sees the logo: " + (User.findFloat("mixsdk_float_logo") != null)
                + ", the top warning: " + text(User.findFloat("mixsdk_top_warn_content")));
        User.tap("mixsdk_top_warn_close");
        SdkServer.setTopContent("");

        System.out.println("-- dragged, the logo snaps to the nearer edge");
        View logo = User.findFloat("mixsdk_float_logo");
        int screen = game.getResources().getDisplayMetrics().widthPixels;
        System.out.println("[sdk] logo at " + where(logo) + " on a screen " + screen + " px wide");
        // Drags are relative: on a 480 px wide screen the first moves 120 px left and 80 down, and
        // the second a further 240 px left. where prints the resulting x and which edge it is
        // measured from.
        User.drag(logo, -screen / 4f, 80);
        System.out.println("[user] drags it a quarter screen left and down: " + where(logo));
        User.drag(logo, -screen / 2f, 0);
        System.out.println("[user] drags it past the middle: " + where(logo));

        System.out.println("-- the menu: notices");
        // A drag of zero distance is how the logo is tapped to open its menu.
        User.drag(logo, 0, 0);
        User.waitUntil(5000, () -> User.findFloat("mixsdk_float_menu_notice_dot") != null);
        System.out.println("[user] taps the logo, sees the menu with a red dot on notices: "
                + (User.findFloat("mixsdk_float_menu_notice_dot") != null));
        User.tap("mixsdk_float_menu_notice");
        // Waits for the dialog and for the first notice's dot to go, since opening the dialog
        // opens that notice.
        User.waitUntil(5000, () -> User.showing().contains("NoticeDialog") && !dot(0));
        System.out.println("[user] sees " + User.showing() + ", the first notice open: " + notices()
                + "; the menu's notice dot: " + (User.findFloat("mixsdk_float_menu_notice_dot") != null));
        System.out.println("[user] opens the second notice");
        notice(1).performClick();
        User.waitUntil(5000, () -> !dot(1));
        System.out.println("[user] sees " + notices());
        User.click("mixsdk_notice_iv_close");
        User.drag(logo, 0, 0);
        System.out.println("[user] opens the menu again: notice dot " + (User.findFloat("mixsdk_float_menu_notice_dot") != null));

        System.out.println("-- the menu: user centre");
        User.tap("mixsdk_float_menu_user");
        // Pausing here lets the page be read while the game is in the background, which is when
        // the logo is checked.
        User.controller(game).pause(); // the game goes to the background under the page
        Activity page = User.startedActivity(game);
        User.waitUntil(5000, () -> text(User.find(page, "mixsdk_user_center_phone")).contains("未绑定"));
        System.out.println("[user] sees " + page.getClass().getSimpleName() + "; the logo while the game is paused: "
                + (User.findFloat("mixsdk_float_logo") != null));
        System.out.println("[user] reads: " + userCentre(page));
        User.click(page, "mixsdk_user_center_phone");
        String phone = "13700137000";
        User.type("mixsdk_bind_phone_et_phone", phone);
        User.click("mixsdk_bind_phone_tv_get_code");
        // The code is taken from what the server recorded for that number, then typed in as the
        // user would type it.
        User.waitUntil(5000, () -> SdkServer.lastSmsCode(phone) != null);
        User.type("mixsdk_bind_phone_et_code", SdkServer.lastSmsCode(phone));
        User.click("mixsdk_bind_phone_tv_confirm");
        User.waitUntil(5000, () -> text(User.find(page, "mixsdk_user_center_phone")).contains(phone));
        System.out.println("[user] reads the toast: " + User.toast() + "; then: " + text(User.find(page, "mixsdk_user_center_phone")));

        User.click(page, "mixsdk_user_center_info");
        User.waitUntil(5000, () -> name.equals(text(User.find(page, "mixsdk_user_info_et_nickname"))));
        System.out.println("[user] sees the personal info, nickname " + text(User.find(page, "mixsdk_user_info_et_nickname")));
        User.type(page, "mixsdk_user_info_et_nickname", "小明");
        User.type(page, "mixsdk_user_info_et_email", "xm@example.com");
        User.click(page, "mixsdk_user_info_tv_save");
        User.waitFor(500);
        System.out.println("[user] reads the toast: " + User.toast());
        User.back(page, game);

        User.click(page, "mixsdk_user_center_cancel");
        // A wrong password comes first to show the refusal toast; the correct one follows.
        User.type(page, "mixsdk_cancel_account_et_password", "wrong-one");
        User.click(page, "mixsdk_cancel_account_tv_confirm");
        User.waitFor(500);
        System.out.println("[user] reads the toast: " + User.toast());
        User.type(page, "mixsdk_cancel_account_et_password", "secret01");
        User.click(page, "mixsdk_cancel_account_tv_confirm");
        // The cancel row's label contains 撤销 once a cancellation is pending, and clicking the row
        // again revokes the cancellation until the label loses that text.
        User.waitUntil(5000, () -> text(User.find(page, "mixsdk_user_center_cancel")).contains("撤销"));
        System.out.println("[user] reads the toast: " + User.toast() + "; then: " + userCentre(page));
        User.click(page, "mixsdk_user_center_cancel");
        User.waitUntil(5000, () -> !text(User.find(page, "mixsdk_user_center_cancel")).contains("撤销"));
        System.out.println("[user] reads the toast: " + User.toast() + "; then: " + userCentre(page));

        User.back(page, game);
        System.out.println("[user] back in the game, the logo: " + (User.findFloat("mixsdk_float_logo") != null));
    }

    private static String text(View v) {
        // Returns an empty string for null or for any view that is not a TextView, since
        // instanceof is false for null.
        return v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
    }

    private static String where(View logo) {
        // Gravity is resolved as left-to-right, so x counts from whichever horizontal edge the
        // window is anchored to.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) logo.getRootView().getLayoutParams();
        boolean right = (Gravity.getAbsoluteGravity(p.gravity, View.LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
        return "x=" + p.x + " from the " + (right ? "right" : "left") + ", y=" + p.y;
    }

    /** The notice dialog's i-th menu item. */
    public static View notice(int i) {
        // getChildAt returns null for an index past the last item.
        return ((ViewGroup) User.find("mixsdk_notice_layout_menu")).getChildAt(i);
    }

    /** Whether the notice dialog's i-th menu item shows its red dot. */
    public static boolean dot(int i) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as no dot.
        View item = notice(i);
        return item.findViewById(item.getResources().getIdentifier("mixsdk_notice_menu_dot", "id",
                item.getContext().getPackageName())).getVisibility() == View.VISIBLE;
    }

    /** The notice dialog's menu: each title, and its red dot. */
    private static String notices() {
        // Each item's title is the first child of its first child. Two items where only the second
        // still has its dot give "[A] [B (red dot)]" once the leading space is trimmed.
        ViewGroup menu = (ViewGroup) User.find("mixsdk_notice_layout_menu");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = (TextView) ((ViewGroup) ((ViewGroup) menu.getChildAt(i)).getChildAt(0)).getChildAt(0);
            sb.append(" [").append(title.getText()).append(dot(i) ? " (red dot)]" : "]");
        }
        return sb.toString().trim();
    }

    private static String userCentre(Activity page) {
        // Joins four rows with " / ": the account, the phone, the real name and the cancellation
        // state.
        return text(User.find(page, "mixsdk_user_center_account")) + " / " + text(User.find(page, "mixsdk_user_center_phone"))
                + " / " + text(User.find(page, "mixsdk_user_center_real_name")) + " / " + text(User.find(page, "mixsdk_user_center_cancel"));
    }
}
