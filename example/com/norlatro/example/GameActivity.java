/*
 * Drives the game side of the SDK under Robolectric. onCreate starts OUniApi auth, and only a
 * successful auth sets authSucceeded and registers the logout callback. open() builds the Activity
 * and polls authSucceeded to know when the SDK is ready. login, pay, submitRole, submitEvent,
 * logout and exit each forward one call to OUniApi. Their callbacks print what they receive, and
 * pay's callbacks also leave the last outcome in payResult for a caller to poll. onResume and
 * onPause pass the lifecycle on to the SDK after the platform's own handling.
 */
package com.norlatro.example;

import android.app.Activity;
import android.os.Bundle;

import com.oding.gamesdk.api.OUniApi;
import com.oding.gamesdk.callback.OUniAuthCallBack;
import com.oding.gamesdk.callback.OUniExitCallBack;
import com.oding.gamesdk.callback.OUniLoginCallBack;
import com.oding.gamesdk.callback.OUniLogoutCallBack;
import com.oding.gamesdk.callback.OUniPayCallBack;
import com.oding.gamesdk.model.params.OUniPayParams;
import com.oding.gamesdk.model.params.OUniRoleInfo;
import com.oding.gamesdk.model.params.OUniUserInfo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The game's first Activity: auth on start; once auth succeeds, the game's buttons (login, pay,
 * role, logout, exit) call the SDK. Each callback prints what it brings back.
 */
public class GameActivity extends Activity {

    /** Set once auth has succeeded, so a test knows when the game's buttons work. */
    public boolean authSucceeded;

    /** The last pay callback the game heard (onPaySuccess, onPayFailed, ...), null while paying. */
    public String payResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument to auth is null, and everything after auth happens inside this
        // callback. Nothing else in the class sets authSucceeded.
        OUniApi.auth(this, null, new OUniAuthCallBack() {
            @Override
            public void onAuthSuccess() {
                System.out.println("[game] onAuthSuccess");
                authSucceeded = true;
                // The logout callback is registered only from the success path. After a failed
                // auth, no logout callback of this class exists.
                OUniApi.registerLogoutCallBack(new OUniLogoutCallBack() {
                    @Override
                    public void onSwitch() {
                        System.out.println("[game] logout: onSwitch");
                    }

                    @Override
                    public void onLogoutSuccess() {
                        System.out.println("[game] logout: onLogoutSuccess");
                    }

                    @Override
                    public void onLogoutFail() {
                        System.out.println("[game] logout: onLogoutFail");
                    }
                });
            }

            @Override
            public void onAuthFailed() {
                System.out.println("[game] onAuthFailed");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle hook calls super first, so the SDK hears of the resume or pause only
        // after the Activity itself has gone through it.
        OUniApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OUniApi.onPause(this);
    }

    public void login() {
        OUniApi.login(this, new OUniLoginCallBack() {
            @Override
            public void onLoginSuccess(OUniUserInfo userInfo) {
                System.out.println("[game] onLoginSuccess user=" + userInfo.getUserName()
                        + " token=" + userInfo.getToken());
            }

            @Override
            public void onLoginFailed() {
                System.out.println("[game] onLoginFailed");
            }

            @Override
            public void onLoginCanceled() {
                System.out.println("[game] onLoginCanceled");
            }
        });
    }

    /**
     * Only the amount and the order id vary between calls. Product, role, server and extra are
     * fixed strings, so every payment looks the same apart from those two.
     */
    public void pay(double amount, String orderId) {
        OUniPayParams params = new OUniPayParams();
        params.setAmount(amount);
        params.setOrderId(orderId);
        params.setProductName("60 gems");
        params.setRoleId("role-1");
        params.setRoleName("Hero");
        params.setGameServerId("1");
        params.setGameServerName("S1");
        params.setExtra("ext");
        // Cleared before the call, so any value a caller reads afterwards came from this payment's
        // callback and not an earlier one. It stays null if no callback fires.
        payResult = null;
        OUniApi.pay(this, params, new OUniPayCallBack() {
            @Override
            public void onPaySuccess() {
                System.out.println("[game] onPaySuccess");
                payResult = "onPaySuccess";
            }

            @Override
            public void onPayFailed() {
                System.out.println("[game] onPayFailed");
                payResult = "onPayFailed";
            }

            @Override
            public void onPayCancel() {
                System.out.println("[game] onPayCancel");
                payResult = "onPayCancel";
            }

            @Override
            public void onPayChecking() {
                System.out.println("[game] onPayChecking");
                payResult = "onPayChecking";
            }
        });
    }

    public void submitRole(int submitType) {
        OUniRoleInfo role = new OUniRoleInfo();
        role.setRoleId("role-1");
        role.setRoleName("Hero");
        role.setServiceId("1");
        role.setServiceName("S1");
        role.setRoleLevel(10);
        role.setVipLevel("1");
        role.setSubmitType(submitType);
        // The user name is read from the SDK at call time, so the role is sent for whichever
        // account is logged in at that moment.
        OUniApi.setUserGameRole(this, OUniApi.getUserName(), role);
        System.out.println("[game] role submitted, type " + submitType);
    }

    public void submitEvent(String name, String value) {
        OUniApi.submitEventInfo(this, name, value);
        System.out.println("[game] event submitted: " + name + "=" + value);
    }

    public void logout() {
        OUniApi.logoutAccount();
    }

    public void exit() {
        OUniApi.exit(this, new OUniExitCallBack() {
            @Override
            public void onExit() {
                System.out.println("[game] onExit");
            }
        });
    }

    /**
     * The game opens: auth runs and the user agrees to the personal-info guide where it shows;
     * returns once auth has succeeded, or after waiting 5 s for it.
     */
    public static ActivityController<GameActivity> open() throws InterruptedException {
        // setup() runs create, start and resume, so onCreate's auth request has already been made
        // before the waits below begin.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        String guide = "mixsdk_auth_personal_Info_guide_tv_continue";
        // Ends as soon as either the personal-info guide's continue button exists or auth has
        // already succeeded without it. It times out after 6 s, and its result is ignored.
        User.waitUntil(6000, () -> User.find(guide) != null || game.get().authSucceeded);
        // Checked again because the wait above may have ended through auth or through the timeout
        // rather than through the guide appearing.
        if (User.find(guide) != null) {
            System.out.println("[user] sees: " + User.showing());
            User.click(guide);
        }
        // The result of this wait is not checked, so open() returns after 5 s even if auth never
        // succeeded. A caller that depends on auth must read authSucceeded itself.
        User.waitUntil(5000, () -> game.get().authSucceeded);
        return game;
    }
}
