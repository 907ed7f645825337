/*
 * Drives the platform plug-in from the host side. It points the HTTP client at the local
 * SdkServer, creates the plug-in reflectively, initialises it and hands it every lifecycle event.
 * It then commits roles before and after login, pays, lets the user log out from the user centre,
 * logs out itself and exits on the back key. Every listener records its call name in the shared
 * heard list, and the waits test that list or the server's received requests, so each step starts
 * only after the one before it has been answered.
 */
package com.melvenor.game.example;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.melvenor.game.common.TwitterRestClient;
import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.data.bean.GameRoleInfo;
import com.melvenor.game.sdk.platform.IPlatformSdk;
import com.melvenor.game.sdk.platform.IPlatformSdkLifecycle;
import com.melvenor.game.sdk.platform.PayData;
import com.melvenor.game.sdk.platform.PlatformCallBackListener;
import com.melvenor.game.sdk.platform.oaid.MiitHelper;
import com.melvenor.game.sdk.platform.youlong.YLGameData;
import com.norlatro.example.LoginExample;
import com.norlatro.example.PayExample;
import com.norlatro.example.RoleExample;
import com.norlatro.example.User;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import server.SdkServer;

/**
 * The melvenor platform's part: it loads the youlong plug-in by its class name, as the platform
 * loads a plug-in, and calls it from the game's main Activity, printing each callback's code and
 * text.
 */
public class YoulongExample {

    public static final String PLUGIN = "com.melvenor.game.sdk.platform.youlong.YLGameSdkImpl";

    /**
     * Each call builds a fresh instance through the public no-argument constructor; a wrong PLUGIN
     * name throws ClassNotFoundException.
     */
    public static IPlatformSdk load() throws Exception {
        return (IPlatformSdk) Class.forName(PLUGIN).getDeclaredConstructor().newInstance();
    }

    /**
     * Never cleared, so once a call name has been heard, heard(call) stays true for the rest of
     * run; repeated calls are kept as extra entries.
     */
    private static final List<String> heard = new ArrayList<>();

    private static boolean heard(String call) {
        return heard.contains(call);
    }

    /**
     * The flag argument is received but not printed; only the code and the message reach the
     * output.
     */
    static PlatformCallBackListener printPlatformCallBack(final String call) {
        return new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String msg, boolean flag) {
                heard.add(call);
                System.out.println("[host] " + call + ": code=" + code + " msg=" + msg);
            }
        };
    }

    static CallBackListener printCallBack(final String call) {
        return new CallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                heard.add(call);
                System.out.println("[host] " + call + ": code=" + code + " msg=" + msg);
            }
        };
    }

    /**
     * Everything except the upload type is fixed, so the role calls below differ only in that
     * number.
     */
    public static GameRoleInfo role(int uploadType) {
        GameRoleInfo role = new GameRoleInfo();
        role.setRoleId("yl-role-1");
        role.setRoleName("YLHero");
        role.setServerId("2");
        role.setServerName("S2");
        role.setRoleVip("1");
        role.setRoleLevel("12");
        role.setUploadType(uploadType);
        return role;
    }

    /** The platform's order for 60 gems, 6 yuan. */
    public static PayData order() {
        PayData order = new PayData();
        order.setMoney(6);
        order.setBoRanOrderNum("yl-order-1");
        order.setRoleId("yl-role-1");
        order.setRoleName("YLHero");
        order.setProductName("60 gems");
        order.setProductDec("60 gems for 6 yuan");
        order.setServerId("2");
        order.setServerName("S2");
        order.setExtInfo("ext");
        return order;
    }

    static final String ACCOUNT = "ylplayer", PASSWORD = "secret01";

    public static void run() throws Exception {
        // Set before the plug-in is created or initialised, so its first requests already reach
        // the local server.
        SdkServer.addUser(ACCOUNT, PASSWORD); // the player has an account with the SDK
        SdkServer.setRealNameRequired(false); // and this game asks for no real names
        // the host's setting that points its HTTP client at this machine (the server stand-in)
        TwitterRestClient.baseUrl = "http://127.0.0.1:" + SdkServer.PORT;
        HostActivity game = Robolectric.buildActivity(HostActivity.class).setup().get();
        GameSdkSetting setting = new GameSdkSetting();
        IPlatformSdk sdk = load();
        System.out.println("[host] loaded " + sdk.getClass().getName() + " platform="
                + sdk.getPlatformName(game) + " payWay=" + sdk.getPayWayCode(game));

        sdk.setOnLogoutListener(printCallBack("logout listener"));
        sdk.initPlatformSdk(game, setting, printPlatformCallBack("init"));
        // The guide screen may or may not appear. The first wait accepts either the guide or the
        // init callback, the click happens only when the guide is showing, and the second wait
        // then requires init itself. If init came first, the second wait is already satisfied.
        String guide = "mixsdk_auth_personal_Info_guide_tv_continue";
        User.waitUntil(6000, () -> User.find(guide) != null || heard("init"));
        if (User.find(guide) != null) User.click(guide);
        User.waitUntil(6000, () -> heard("init"));
        System.out.println("[host] youlong.ini: clientKey=" + YLGameData.clientKey + " pId=" + YLGameData.pId
                + " mainActivity=" + YLGameData.mainActivity);

        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String ids) {
                // Newlines in the id list become spaces and the ends are trimmed, so several ids
                // print on one line.
                System.out.println("[host] device ids: " + ids.replace('\n', ' ').trim());
            }

            @Override
            public void onOAID(boolean isSupport, String oaid) {
                System.out.println("[host] oaid: support=" + isSupport + " oaid=" + oaid);
            }
        }).getDeviceIds(game);

        // The events go in an Activity's own order, with pause and stop followed by restart and
        // resume; onDestroy is held back until the last line of run.
        IPlatformSdkLifecycle life = sdk.getLifecycle();
        life.onCreate(game, game.getIntent());
        life.onStart(game);
        life.onResume(game);
        life.onNewIntent(game, new Intent());
        life.onActivityResult(game, 1, Activity.RESULT_CANCELED, null);
        life.onRequestPermissionsResult(game, 1, new String[0], new int[0]);
        life.onPause(game);
        life.onStop(game);
        life.onRestart(game);
        life.onResume(game);
        System.out.println("[host] lifecycle onCreate, onStart, onResume, onNewIntent, onActivityResult,"
                + " onRequestPermissionsResult, onPause, onStop, onRestart, onResume: handed to OUniApi");

        sdk.checkAge(game, setting, printPlatformCallBack("checkAge"));

        System.out.println("[host] role before login (upload type 4)");
        // A role is committed before any login, and the wait is for the server to hold exactly one
        // insert request.
        sdk.commitGameRole(game, role(4));
        User.waitUntil(3000, () -> SdkServer.received("INSERT_GAME_INFO").size() == 1);

        System.out.println("[host] login");
        sdk.loginPlatformSdk(game, setting, printPlatformCallBack("login"));
        LoginExample.loginWithPassword(ACCOUNT, PASSWORD);
        User.waitUntil(6000, () -> heard("login"));
        User.waitFor(500);

        // sent is captured before each commit and is effectively final, as the lambda requires.
        // The wait ends when the count passes it: with one request recorded, the loop waits for
        // the second.
        for (int type : new int[]{4, 2, 3, 6, 5}) {
            System.out.println("[host] role, upload type " + type);
            int sent = SdkServer.received("INSERT_GAME_INFO").size();
            sdk.commitGameRole(game, role(type));
            User.waitUntil(3000, () -> SdkServer.received("INSERT_GAME_INFO").size() > sent);
        }

        System.out.println("[host] pay");
        sdk.payPlatformSdk(game, order(), setting, printPlatformCallBack("pay"));
        // The pay call opens the pay centre; the user reads the product and the amount, picks a
        // pay type and commits, and only then is the pay callback awaited.
        PayCenter$TransPluginActivity centre = PayExample.payCentre(game);
        System.out.println("[user] sees the pay centre: " + User.read(centre, "mixsdk_pay_tv_good_name")
                + ", " + User.read(centre, "mixsdk_pay_tv_amount") + " 元");
        PayExample.choosePayType(centre, "支付宝");
        PayExample.commit(centre);
        User.waitUntil(5000, () -> heard("pay"));

        System.out.println("[user] switches account in the user centre");
        // Logging out from the user centre has to reach the logout listener that was registered
        // before init.
        RoleExample.openLogoutDialog(game);
        User.click("mixsdk_tv_exit");
        User.waitUntil(3000, () -> heard("logout listener"));

        System.out.println("[host] logout");
        sdk.logOutPlatformSdk(printCallBack("logout"));
        User.waitFor(500);

        System.out.println("[host] exit (back key)");
        // The back key code is passed with a null third argument; the boolean result is only
        // printed, and the exit view is then awaited and tapped.
        boolean handled = sdk.exitGame(game, KeyEvent.KEYCODE_BACK, null, printCallBack("exit"));
        System.out.println("[host] exitGame returned " + handled);
        User.waitUntil(3000, () -> User.find("mixsdk_tv_exit") != null);
        System.out.println("[user] sees: " + User.showing());
        User.click("mixsdk_tv_exit");

        life.onDestroy(game);
    }
}
