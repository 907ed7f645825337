package com.melvenor.game.example;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;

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
import com.norlatro.example.User;
import com.oding.gamesdk.api.OUniApi;

import org.robolectric.Robolectric;

import server.SdkServer;

/**
 * The melvenor platform's part: it loads the youlong plug-in by its class name, as the platform
 * loads a plug-in, and calls it from the game's main Activity, printing each callback's code and
 * text.
 */
public class YoulongExample {

    public static final String PLUGIN = "com.melvenor.game.sdk.platform.youlong.YLGameSdkImpl";

    public static IPlatformSdk load() throws Exception {
        return (IPlatformSdk) Class.forName(PLUGIN).getDeclaredConstructor().newInstance();
    }

    static PlatformCallBackListener print(final String call) {
        return new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String msg, boolean flag) {
                System.out.println("[host] " + call + ": code=" + code + " msg=" + msg);
            }
        };
    }

    static CallBackListener print2(final String call) {
        return new CallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                System.out.println("[host] " + call + ": code=" + code + " msg=" + msg);
            }
        };
    }

    /**
     * The user logs in on the SDK's login page with this account and password (switching away
     * from the auto-login of the last account when it starts).
     */
    public static void userLogsIn(String account, String password) throws InterruptedException {
        User.waitUntil(6000, () -> User.find("mixsdk_login_tv_login") != null
                || User.find("mixsdk_logining_tv_switch") != null);
        if (User.find("mixsdk_logining_tv_switch") != null) User.click("mixsdk_logining_tv_switch");
        User.waitUntil(6000, () -> User.find("mixsdk_login_tv_login") != null);
        System.out.println("[user] sees: " + User.showing());
        User.type("mixsdk_login_et_account", account);
        User.type("mixsdk_login_et_passwd", password);
        ((CheckBox) User.find("mixsdk_login_cbx_agreement")).setChecked(true);
        User.click("mixsdk_login_tv_login");
    }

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

    static final String ACCOUNT = "ylplayer", PASSWORD = "secret01";

    public static void run() throws Exception {
        SdkServer.addUser(ACCOUNT, PASSWORD); // the player has an account with the SDK
        SdkServer.setRealNameRequired(false); // and this game asks for no real names
        // the host's setting that points its HTTP client at this machine (the server stand-in)
        TwitterRestClient.baseUrl = "http://127.0.0.1:" + SdkServer.PORT;
        HostActivity game = Robolectric.buildActivity(HostActivity.class).setup().get();
        GameSdkSetting setting = new GameSdkSetting();
        IPlatformSdk sdk = load();
        System.out.println("[host] loaded " + sdk.getClass().getName() + " platform="
                + sdk.getPlatformName(game) + " payWay=" + sdk.getPayWayCode(game));

        sdk.setOnLogoutListener(print2("logout listener"));
        sdk.initPlatformSdk(game, setting, print("init"));
        User.waitFor(3000);
        if (User.find("mixsdk_auth_personal_Info_guide_tv_continue") != null) {
            User.click("mixsdk_auth_personal_Info_guide_tv_continue");
            User.waitFor(2000);
        }
        System.out.println("[host] youlong.ini: clientKey=" + YLGameData.clientKey + " pId=" + YLGameData.pId
                + " mainActivity=" + YLGameData.mainActivity);

        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String ids) {
                System.out.println("[host] device ids: " + ids.replace('\n', ' ').trim());
            }

            @Override
            public void onOAID(boolean isSupport, String oaid) {
                System.out.println("[host] oaid: support=" + isSupport + " oaid=" + oaid);
            }
        }).getDeviceIds(game);

        IPlatformSdkLifecycle life = sdk.getLifecycle();
        life.onCreate(game, game.getIntent());
        life.onStart(game);
        life.onResume(game);
        life.onNewIntent(game, new Intent());
        life.onActivityResult(game, 1, 0, null);
        life.onRequestPermissionsResult(game, 1, new String[0], new int[0]);
        life.onPause(game);
        life.onStop(game);
        life.onRestart(game);
        System.out.println("[host] lifecycle: onCreate..onRestart passed to OUniApi");

        sdk.checkAge(game, setting, print("checkAge"));

        System.out.println("[host] login");
        sdk.loginPlatformSdk(game, setting, print("login"));
        userLogsIn(ACCOUNT, PASSWORD);
        User.waitUntil(6000, () -> ACCOUNT.equals(OUniApi.getUserName()));
        User.waitFor(1000);
        System.out.println("[user] sees: " + User.showing());

        System.out.println("[host] pay");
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
        sdk.payPlatformSdk(game, order, setting, print("pay"));
        User.waitFor(3000);
        System.out.println("[user] sees: " + User.showing());

        // role submit before any login: the SDK has no user yet
        sdk.commitGameRole(game, role(2));
        User.waitFor(1000);

        boolean handled = sdk.exitGame(game, KeyEvent.KEYCODE_BACK, null, print2("exit"));
        System.out.println("[host] exitGame returned " + handled);
        User.waitFor(1000);
        System.out.println("[user] sees: " + User.showing());
        User.click("mixsdk_tv_exit");

        sdk.logOutPlatformSdk(print2("logout"));
        User.waitFor(500);
        life.onDestroy(game);
    }
}
