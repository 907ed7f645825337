/*
 * Checks which marketing collector starts at auth, by rewriting NorlaTroConfig.ini's switches
 * before a new start. It watches AppLog.EVENTS and the ACTIVE requests SdkServer receives.
 * CollectManager keeps its chosen instance in a static field, so newProcess clears that field by
 * reflection before and after each test and between the starts within one test. start always puts
 * ClosePersonalInfo=true ahead of the given settings, then runs onAppCreate and a full
 * GameActivity setup.
 */
package com.norlatro.messagecollect;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.norlatro.example.BundleExample;
import com.norlatro.example.GameActivity;
import com.norlatro.example.GameApplication;
import com.norlatro.example.User;
import com.norlatro.layout.request.RegisterRequest;
import com.oding.gamesdk.api.OUniApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The marketing collectors, switched on by NorlaTroConfig.ini and started at auth. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class CollectManagerTest {

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        SdkServer.reset();
        // AppLog.EVENTS is static, so it is cleared to make index 0 this test's first event.
        AppLog.EVENTS.clear();
        newProcess();
    }

    /** The collector is chosen once a process; the tests after these start with the shipped settings. */
    @After
    public void newProcess() throws Exception {
        Field instance = CollectManager.class.getDeclaredField("mCollectManager");
        instance.setAccessible(true);
        // With the static instance null, the next start chooses a collector again from the current
        // settings.
        instance.set(null, null);
    }

    @Test
    public void juLiangCollectorReportsToAppLog() throws Exception {
        ActivityController<GameActivity> game = start("isJuLiangCollect", "true", "JuLiangAppId", "10001");
        assertTrue(User.waitUntil(10000, () -> !AppLog.EVENTS.isEmpty()));
        // The register's callback is ignored; the call is only made to produce the register event.
        new RegisterRequest(game.get()).register("collect01", "abc12345", null, (code, data) -> { });
        assertTrue(User.waitUntil(10000, () -> AppLog.EVENTS.size() > 1));
        // Pausing the activity adds the onPause event as the third entry.
        game.pause();
        assertTrue(AppLog.EVENTS.get(0).startsWith("init appId=10001"));
        assertEquals("register 0 success=true", AppLog.EVENTS.get(1));
        assertEquals("onPause " + GameActivity.class.getName(), AppLog.EVENTS.get(2));
        // With only this switch on, no activation reaches the server's ACTIVE.
        assertTrue(SdkServer.received("ACTIVE").isEmpty());
    }

    // ===== the switch =====

    /**
     * Both off, as shipped: nothing is collected. Kwai without its own app id: the api collector
     * reports the activation to the server as ad type 1. Both on: JuLiang is chosen, its api
     * collector reporting as ad type 2.
     */
    @Test
    public void theSwitchChoosesTheCollector() throws Exception {
        start();
        // NOW_TIME arriving shows auth ran; the extra 500 ms gives any collector time to report
        // before checking that none did.
        assertTrue(User.waitUntil(10000, () -> !SdkServer.received("NOW_TIME").isEmpty()));
        User.waitFor(500);
        assertTrue(AppLog.EVENTS.isEmpty());
        assertTrue(SdkServer.received("ACTIVE").isEmpty());

        newProcess();
        start("isKWaiCollect", "true");
        assertTrue(User.waitUntil(10000, () -> !SdkServer.received("ACTIVE").isEmpty()));
        assertEquals("1", SdkServer.received("ACTIVE").get(0).get("ad_type"));

        newProcess();
        // The server is reset so that the ACTIVE read next comes from this third start, not the
        // second.
        SdkServer.reset();
        start("isJuLiangCollect", "true", "isKWaiCollect", "true");
        assertTrue(User.waitUntil(10000, () -> !SdkServer.received("ACTIVE").isEmpty()));
        assertEquals("2", SdkServer.received("ACTIVE").get(0).get("ad_type"));
        assertTrue(AppLog.EVENTS.isEmpty());
    }

    /** The game starts with these settings in its NorlaTroConfig.ini and authenticates. */
    private static ActivityController<GameActivity> start(String... settings) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] all = new String[settings.length + 2];
        all[0] = "ClosePersonalInfo";
        all[1] = "true";
        // all is two entries longer than settings; with two settings given, they are copied to
        // indexes 2 and 3 after the ClosePersonalInfo pair.
        System.arraycopy(settings, 0, all, 2, settings.length);
        BundleExample.switchConfig(app, all);
        OUniApi.onAppCreate(app);
        // setup takes the activity from create through resume, as a real start would.
        return Robolectric.buildActivity(GameActivity.class).setup();
    }
}
