/*
 * Checks the SDK's start and auth against SdkServer: resources unpacked at app start, the
 * personal-info guide that auth waits on, the settings fetched, the channel id fallback and the
 * server clock offset. setUp resets the server, clears result and marks the guide as not agreed,
 * since the process keeps the SDK's stores between tests. auth() runs OUniApi.auth on a fresh
 * plain Activity and returns once there is a result or the guide is showing. Tests click the guide
 * and then call waitForResult, since auth() can return while the guide is still open.
 */
package com.oding.gamesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.norlatro.example.GameApplication;
import com.norlatro.example.User;
import com.norlatro.layout.data.SettingsStore;
import com.norlatro.layout.data.SharedPrefs;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.KeyValueStore;
import com.oding.gamesdk.callback.OUniAuthCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class OUniApiAuthTest {

    /**
     * "success" or "failed" from the callback, null until auth reports.
     */
    private String result;

    @Before
    public void setUp() {
        SdkServer.start();
        SdkServer.reset();
        result = null;
        // the process keeps the SDK's stores between tests: each test starts before the guide
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).saveBooleanKey(SettingsStore.agreePersonalInfoGuideKey, false);
    }

    private void auth() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OUniApi.auth(activity, null, new OUniAuthCallBack() {
            @Override
            public void onAuthSuccess() {
                result = "success";
            }

            @Override
            public void onAuthFailed() {
                result = "failed";
            }
        });
        // A failing auth may report before any guide shows, so the wait also ends on a result.
        User.waitUntil(5000, () -> result != null || User.find("mixsdk_auth_personal_Info_guide_tv_continue") != null);
    }

    private void waitForResult() throws Exception {
        User.waitUntil(5000, () -> result != null);
    }

    @Test
    public void appStartUnpacksResourcesAndStoresCipherSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Unpacking runs in the background: the status key is polled until it reads 2, and only
        // then are the cipher mode and the unpacked manifest checked.
        User.waitUntil(5000, () -> SettingsStore.getInstance(app).loadIntKey(SettingsStore.appResourceInitStatusKey, 0) == 2);
        assertEquals(2, SettingsStore.getInstance(app).loadIntKey(SettingsStore.appResourceInitStatusKey, 0));
        assertEquals("AES/CBC/PKCS5Padding", KeyValueStore.getInstance().decodeString("String_CipherMode"));
        assertTrue(new File(app.getFilesDir(), "MixResApk/AndroidManifest.xml").exists());
    }

    @Test
    public void authAfterTheGuideIsAgreedSucceeds() throws Exception {
        auth();
        User.click("mixsdk_auth_personal_Info_guide_tv_continue");
        waitForResult();

        assertEquals("success", result);
        assertTrue(MixSDK.isInited());
        // The first auth requested both handler and HOT_UPDATE.
        assertFalse(SdkServer.received("handler").isEmpty());
        assertFalse(SdkServer.received("HOT_UPDATE").isEmpty());

        // the second auth finds SUPER_AES's address and stores the general settings; the unified
        // requests after that are signed with String_RSA_General
        result = null;
        auth();
        waitForResult();
        // The general settings are stored asynchronously, so the key is waited for before the
        // third auth.
        assertTrue(User.waitUntil(5000, () -> KeyValueStore.getInstance().decodeString("String_RSA_General") != null));
        result = null;
        auth();
        waitForResult();
        List<Map<String, String>> times = SdkServer.received("NOW_TIME");
        // The newest NOW_TIME request, from the third auth, must carry a non-empty sign.
        String sign = times.get(times.size() - 1).get("sign");
        assertTrue("sign " + sign, sign != null && !sign.isEmpty());
    }

    @Test
    public void authFailsOnAFailedInterfaceListAnUnparsableTimeOrARefusedGuide() throws Exception {
        // Three failures in turn, each after a reset: handler answers an error, the server time
        // cannot be parsed, and the guide is exited.
        SdkServer.answerError("handler", "down");
        auth();
        waitForResult();
        assertEquals("failed", result);

        SdkServer.reset();
        SdkServer.setServerTime("not a time");
        result = null;
        auth();
        waitForResult();
        assertEquals("failed", result);

        SdkServer.reset();
        result = null;
        auth();
        User.click("mixsdk_auth_personal_Info_guide_tv_exit");
        waitForResult();
        assertEquals("failed", result);
    }

    @Test
    public void aRestartedAppReadsTheAddressesAnEarlierRunStored() throws Exception {
        // a new process: the stored interface addresses are there, nothing written to them yet
        Field instance = SharedPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing SharedPrefs' static instance makes the next use read the stored file again, as
        // a new process would.
        instance.set(null, null);
        // The SUPER_AES address is written to the store where an earlier run would have left it.
        RuntimeEnvironment.getApplication().getSharedPreferences("norlatro_Shared191205DB_interface", Context.MODE_PRIVATE)
                .edit().putString("SUPER_AES", SdkServer.BASE + "SUPER_AES").commit();
        auth(); // asks SUPER_AES for the general settings before the interface list comes
        assertTrue(User.waitUntil(5000, () -> !SdkServer.received("SUPER_AES").isEmpty()));
    }

    @Test
    public void aConfigWithoutChannelIdTakesTheSourceId() throws Exception {
        // the game ships NorlaTroConfig.ini without a ChannelId line (SourceId=0)
        Context app = RuntimeEnvironment.getApplication();
        Properties config = new Properties();
        try (InputStream in = app.getAssets().open("NorlaTroConfig.ini")) {
            config.load(in);
        }
        config.remove("ChannelId");
        File apk = File.createTempFile("config", ".apk", app.getCacheDir());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/NorlaTroConfig.ini"));
            config.store(out, null);
        }
        // The ini without ChannelId is packed into a temporary apk's assets and added as an asset
        // path for auth to read.
        app.getAssets().addAssetPath(apk.getAbsolutePath());
        auth();
        // With no ChannelId, the handler request's pfmId is "0", the SourceId.
        assertEquals("0", SdkServer.received("handler").get(0).get("pfmId"));
    }

    @Test
    public void theServerClockOffsetIsApplied() throws Exception {
        long hour = 3600_000L;
        // The server clock is set an hour ahead, formatted to whole seconds.
        SdkServer.setServerTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hour)));
        auth();
        User.click("mixsdk_auth_personal_Info_guide_tv_continue");
        waitForResult();

        // drift is what remains after the hour is subtracted; under a minute either way allows for
        // the time auth took and for the seconds-only format.
        long drift = MixSDK.getNewTime() - System.currentTimeMillis() - hour;
        assertTrue("drift " + drift, Math.abs(drift) < 60_000);
    }
}
