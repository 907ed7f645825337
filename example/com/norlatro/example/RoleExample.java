/*
 * Continues a logged-in session through role, event, online time, logout and exit. Each step
 * triggers an SDK call from GameActivity or the float window, then waits on SdkServer.received for
 * the matching request and prints what the server kept. The logout section uses openLogoutDialog
 * twice, and the exit section registers a new user through LoginExample, so the order of steps
 * matters. seenAdvert is the shared wait for a dialog's advert image.
 */
package com.norlatro.example;

import android.app.Activity;
import android.content.Intent;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.main.MixSDK;

import java.util.Map;

import server.SdkServer;

/**
 * Role and event submit, logout, exit, online time and anti-addiction: the
 * logged-in user enters the game with a role and reaches a level (the stand-in shows what it
 * received), a minute passes (the real-name centre hears of the online time), the user switches
 * account through the logout dialog of the user centre, logs in again with a new account, and
 * leaves the game through the exit dialog.
 */
public class RoleExample {

    public static void run(GameActivity game) throws Exception {
        System.out.println("-- role and event");
        // Submit type 2 is passed to GameActivity.submitRole. The first INSERT_GAME_INFO request
        // the server records is then printed.
        game.submitRole(2);
        User.waitUntil(5000, () -> !SdkServer.received("INSERT_GAME_INFO").isEmpty());
        Map<String, String> role = SdkServer.received("INSERT_GAME_INFO").get(0);
        System.out.println("[server] keeps the role " + role.get("roleName") + " (level " + role.get("level")
                + ", server " + role.get("serverName") + ") of " + role.get("username"));
        game.submitEvent("level_up", "10");
        User.waitUntil(5000, () -> !SdkServer.received("REPORT_EVENT_TRACKING").isEmpty());
        System.out.println("[server] received the event " + SdkServer.received("REPORT_EVENT_TRACKING").get(0).get("jsonStr")
                .replaceAll(".*(\"evenId\":\"[^\"]*\",).*(\"highInfo\":\"[^\"]*\").*", "{$1$2}"));

        System.out.println("-- online time: a minute passes");
        // The system's minute tick is broadcast by hand, and the wait lasts until the server has
        // received an online-time report.
        game.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        User.waitUntil(5000, () -> !SdkServer.received("REPORT_BEHAVIOR_ONLINE").isEmpty());
        System.out.println("[server] real-name centre heard: login " + SdkServer.received("REPORT_BEHAVIOR_LOGIN").size()
                + ", online " + SdkServer.received("REPORT_BEHAVIOR_ONLINE").size());

        System.out.println("-- logout through the user centre's logout dialog: continue, then exit");
        openLogoutDialog(game);
        // "Continue" is clicked first and the login state printed. The dialog is then opened
        // again, and its exit button is used.
        User.click("mixsdk_tv_continue");
        System.out.println("[user] sees: " + User.showing() + "; [sdk] isLogin: " + MixSDK.isLogin());
        openLogoutDialog(game);
        User.click("mixsdk_tv_exit");
        System.out.println("[sdk] isLogin: " + MixSDK.isLogin());

        System.out.println("-- login again, then exit through the exit dialog: its advert, then exit");
        System.out.println("[game] registered and logged in " + LoginExample.loginAsNewUser(game));
        game.exit();
        seenAdvert();
        // Clicking the advert reports a click to the server and opens a web page, which is closed
        // before exit is asked again.
        User.click("mixsdk_iv_gif_logout_ad");
        System.out.println("[server] advert click reported, clickType " + SdkServer.received("CLICK_LOCATION_STATISTICS").get(0).get("clickType"));
        System.out.println("[user] sees: " + User.showing() + ", reads: " + User.read("mixsdk_web_page_tv_title"));
        User.click("mixsdk_web_page_iv_close");
        game.exit();
        seenAdvert();
        User.click("mixsdk_tv_exit");
        System.out.println("[sdk] isLogin: " + MixSDK.isLogin() + ", showing: " + User.showing());
    }

    /** The float ball opens the user centre; its "switch account" opens the logout dialog with its advert. */
    public static void openLogoutDialog(Activity game) throws Exception {
        // Opens the float window at the user-centre page. The logout button is then clicked on the
        // Activity that this started from the game.
        Float$TransPluginActivity.open(game, Float$TransPluginActivity.PAGE_USER_CENTER, null);
        User.click(User.startedActivity(game), "mixsdk_user_center_logout");
        seenAdvert();
    }

    /** Waits until the newest dialog shows its advert image. */
    private static void seenAdvert() throws InterruptedException {
        // A timeout here is not checked, and the print shows whatever state the advert view has.
        User.waitUntil(5000, () -> User.find("mixsdk_iv_gif_logout_ad") != null
                && User.find("mixsdk_iv_gif_logout_ad").isShown());
        System.out.println("[user] sees: " + User.showing() + " with its advert shown: "
                + User.find("mixsdk_iv_gif_logout_ad").isShown());
    }
}
