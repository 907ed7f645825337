/*
 * Runs the bundle download and then a restart with a changed configuration. A new GameActivity
 * triggers the update check, and the saved patch keys are read back. switchConfig then adds a
 * replacement config before onAppCreate reruns. A fresh login plus a pause and resume produce the
 * collector events, which are printed along with the server's ACTIVE requests.
 */
package com.norlatro.example;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.oding.gamesdk.api.OUniApi;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.SdkServer;

/**
 * Bundle download and the marketing collectors: the server stand-in offers a newer package at
 * the hot-update check that auth runs; the SDK downloads and unpacks it, and takes it up at the
 * next start. That next start ships a NorlaTroConfig.ini with the JuLiang collector on, whose
 * reports land in the AppLog stand-in.
 */
public class BundleExample {

    public static void run(GameActivity game) throws Exception {
        Application app = game.getApplication();
        System.out.println("[server] offers a newer package: " + SdkServer.offerHotUpdate(null));
        System.out.println("[game] opened again: auth checks for a hot update");
        Robolectric.buildActivity(GameActivity.class).setup();
        User.waitFor(3000);
        FixSharedPreferences fix = FixSharedPreferences.getInstance(app);
        // The patch path is cut at its first "files": a path without it makes indexOf return -1
        // and substring throw, and a path that is not a directory lists as null.
        String patch = fix.loadKey("patch_path_now");
        System.out.println("[sdk] patch state " + fix.loadKey("patch_path_updata_status") + " (3: unpacked), "
                + patch.substring(patch.indexOf("files")) + " holds " + Arrays.toString(new File(patch).list()));

        System.out.println("[game] next start, its NorlaTroConfig.ini with isJuLiangCollect=true JuLiangAppId=10001");
        // The new config is added before onAppCreate, so the rerun of app setup and the next
        // Activity read the changed settings.
        switchConfig(app, "isJuLiangCollect", "true", "JuLiangAppId", "10001");
        OUniApi.onAppCreate(app);
        ActivityController<GameActivity> next = Robolectric.buildActivity(GameActivity.class).setup();
        User.waitFor(3000);
        // Prints none when the package in use holds no fix_version.txt under the files directory.
        File taken = new File(app.getFilesDir(), "MixResApk/assets/fix_version.txt");
        System.out.println("[sdk] resource package in use carries fix_version.txt: "
                + (taken.exists() ? new String(Files.readAllBytes(taken.toPath())) : "none"));
        System.out.println("[game] login: the user registers a new account");
        System.out.println("[game] registered and logged in " + LoginExample.loginAsNewUser(next.get()));
        System.out.println("[game] goes to the background and back");
        next.pause().resume();
        User.waitFor(500);
        System.out.println("[applog] events:");
        for (String e : AppLog.EVENTS) System.out.println("[applog]   " + e);
        System.out.println("[server] ACTIVE received: " + SdkServer.received("ACTIVE")
                + " (only the api collectors, with JuLiangAppId or KwaiAppId 0, report activation)");
    }

    /**
     * The game ships another NorlaTroConfig.ini: the given settings over the shipped ones, in a
     * package added to the app's assets, where the SDK reads the file.
     */
    public static void switchConfig(Application app, String... settings) throws Exception {
        // Settings come as key, value pairs, so four arguments set two properties; an odd count
        // throws on the missing value at settings[i + 1].
        Properties p = new Properties();
        try (InputStream in = app.getAssets().open("NorlaTroConfig.ini")) {
            p.load(in);
        }
        for (int i = 0; i < settings.length; i += 2) p.setProperty(settings[i], settings[i + 1]);
        // A zip in the cache dir whose entry path, assets/NorlaTroConfig.ini, mirrors an APK's
        // layout for addAssetPath; store writes ISO-8859-1 and escapes any other characters.
        File apk = File.createTempFile("config", ".apk", app.getCacheDir());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/NorlaTroConfig.ini"));
            p.store(out, null);
        }
        app.getAssets().addAssetPath(apk.getAbsolutePath());
    }
}
