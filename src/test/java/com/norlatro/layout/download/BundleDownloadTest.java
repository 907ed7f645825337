/*
 * Tests the hot-update package. Starting GameActivity runs auth, whose check downloads the offered
 * package into the MixFixPatch folder and records its state in FixSharedPreferences. patchState()
 * waits for that state to settle. nextStart() reruns OUniApi.onAppCreate and waits for the
 * resource package to finish initialising, so the test can see whether the patch was taken up.
 * download() runs BundleDownloadTask directly on the test thread and collects the handler's
 * message codes, skipping progress.
 */
package com.norlatro.layout.download;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlatro.example.GameActivity;
import com.norlatro.example.GameApplication;
import com.norlatro.example.User;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.bean.BundleInfo;
import com.norlatro.layout.data.SettingsStore;
import com.oding.gamesdk.api.OUniApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hot-update package: downloaded at auth's check, unpacked in its folder, taken up at the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class BundleDownloadTest {

    private Application app;
    private File patchDir;

    @Before
    public void setUp() {
        SdkServer.start();
        SdkServer.reset();
        app = RuntimeEnvironment.getApplication();
        // This is the folder the auth check downloads into: patchState() waits until
        // patch_path_now equals this path.
        patchDir = new File(app.getFilesDir(), "MixFixPatch");
    }

    @Test
    public void offeredPackageIsDownloadedAtAuthAndTakenUpAtNextStart() throws Exception {
        // With null, the offered package is the one whose fix_version.txt reads "5.5", as the
        // check after the restart shows.
        SdkServer.offerHotUpdate(null);
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals("3", patchState());
        // The download is kept as MixFixResApk.apk inside the patch folder.
        assertTrue(new File(patchDir, "MixFixResApk.apk").isFile());

        nextStart();
        File used = new File(app.getFilesDir(), "MixResApk/assets/fix_version.txt");
        // After the restart, the unpacked resource folder carries the package's version file.
        assertEquals("5.5", new String(Files.readAllBytes(used.toPath())));
    }

    // ===== the rules it rests on =====

    /** A package cut short is reported as failed (5); the next start keeps the shipped resources. */
    @Test
    public void brokenPackageIsReportedAndNotTakenUp() throws Exception {
        // A valid zip holding a 4096-byte entry is cut to its first 60 bytes, so the archive is
        // incomplete.
        byte[] whole = zip("MixFixResApk.apk", new byte[4096]);
        SdkServer.offerHotUpdate(Arrays.copyOf(whole, 60));
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals("5", patchState());

        nextStart();
        // The shipped resources (resources.arsc) are still set up, and no file from the broken
        // package appears.
        assertTrue(new File(app.getFilesDir(), "MixResApk/resources.arsc").exists());
        assertFalse(new File(app.getFilesDir(), "MixResApk/assets/fix_version.txt").exists());
    }

    /** A cancelled download reports 4 and unpacks nothing. */
    @Test
    public void cancelledDownloadStopsWithoutUnpacking() throws Exception {
        SdkServer.offerHotUpdate(null);
        // With the task cancelled before it runs, the only message is 4, and nothing is written.
        assertEquals(Arrays.asList(4), download(true));
        assertFalse(new File(patchDir, "MixFixResApk.apk").exists());
    }

    /** Entries that would land outside the package's folder are skipped. */
    @Test
    public void entriesOutsideItsFolderAreSkipped() throws Exception {
        SdkServer.offerHotUpdate(zip("../outside.txt", new byte[1]));
        // The download still reports 2 then 3: skipping the entry is not treated as a failure.
        // Meanwhile "../outside.txt" would have landed in the files folder, next to MixFixPatch.
        assertEquals(Arrays.asList(2, 3), download(false));
        assertFalse(new File(app.getFilesDir(), "outside.txt").exists());
    }

    /** The stand-in's package downloaded straight into the patch folder; the messages past progress. */
    private List<Integer> download(boolean cancel) {
        List<Integer> got = new ArrayList<>();
        BundleInfo info = new BundleInfo();
        info.setDownLoadUrl(SdkServer.BASE + "files/MixFixPackage.zip");
        info.setPath(patchDir.getPath());
        BundleDownloadTask task = new BundleDownloadTask(app, info, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Code 1 is dropped, so the list does not depend on how many progress messages
                // were sent.
                if (msg.what != 1) got.add(msg.what);
            }
        });
        task.setCancelled(cancel);
        // doInBackground is called on the test thread, so the whole download finishes here. Its
        // messages are only queued on the main looper until idle() delivers them.
        task.doInBackground(new Object[0]);
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    /** The app starts again: its resource package is set up anew. */
    private void nextStart() throws InterruptedException {
        OUniApi.onAppCreate(app);
        // Waits up to 10 seconds for the resource-init status to reach 2.
        assertTrue(User.waitUntil(10000, () -> SettingsStore.getInstance(app).loadIntKey(SettingsStore.appResourceInitStatusKey, 0) == 2));
    }

    /** The state the hot-update check records once this app's download has ended. */
    private String patchState() throws InterruptedException {
        FixSharedPreferences fix = FixSharedPreferences.getInstance(app);
        // Waits until the check has recorded this app's patch folder and its status has moved off
        // "2", then returns the final status.
        assertTrue(User.waitUntil(10000, () -> patchDir.getPath().equals(fix.loadKey("patch_path_now"))
                && !"2".equals(fix.loadKey("patch_path_updata_status"))));
        return fix.loadKey("patch_path_updata_status");
    }

    /**
     * Builds an in-memory zip with one entry, used both for a broken package and for an entry path
     * outside the folder.
     */
    private static byte[] zip(String name, byte[] content) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(buf)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(content);
        }
        return buf.toByteArray();
    }
}
