/*
 * Exercises the platform SDK helpers under Robolectric: zip entry reading, file writing,
 * permission checks, manifest metadata validation, copying bundled jars into the libs folder, the
 * module class loader, and LightBroadcastManager. Each test works on the shared test application.
 * The metadata test edits the package's metadata bundle in place. The broadcast test drives the
 * main looper by hand because delivery is posted there.
 */
package com.c3733.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.c3733.sdk.GameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class C3733UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Returns the single "c3733" log message, or the whole list as text when there are zero or
     * several, so a mismatch shows what was logged. It clears the log so the next check sees only
     * its own call's output.
     */
    private String initFailure() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("c3733");
        ShadowLog.clear();
        return logs.size() == 1 ? logs.get(0).msg : logs.toString();
    }

    @Test
    public void filesZipEntriesAndPermissions() throws Exception {
        File zip = new File(app.getFilesDir(), "config.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("conf/app.txt"));
            out.write("渠道配置".getBytes(StandardCharsets.UTF_8));
        }
        // The zip has one entry at a nested path, written as UTF-8 text.
        assertEquals("渠道配置", AppConfigUtils.readZipEntry(zip.getPath(), "conf/app.txt"));
        // Entry names must match in full, so "app.txt" does not find "conf/app.txt".
        assertNull(AppConfigUtils.readZipEntry(zip.getPath(), "app.txt"));
        // A zip path that does not exist gives null rather than an exception.
        assertNull(AppConfigUtils.readZipEntry(zip.getPath() + ".missing", "conf/app.txt"));

        File file = new File(app.getFilesDir(), "note.txt");
        // Two writes with the flag set leave only "second". The shorter text replaces the longer
        // one in full, so it neither appends nor overwrites just the start of the file.
        AppConfigUtils.writeFile("a longer first text", file.getPath(), true);
        AppConfigUtils.writeFile("second", file.getPath(), true);
        assertEquals("second", read(file));

        // The test manifest grants INTERNET but not CAMERA.
        assertTrue(AppConfigUtils.hasPermission(app, Manifest.permission.INTERNET));
        assertFalse(AppConfigUtils.hasPermission(app, Manifest.permission.CAMERA));
    }

    @Test
    public void metaDataIsCheckedInOrderAndKeptOnceComplete() throws Exception {
        Bundle meta = new Bundle();
        // The same Bundle object is installed as the app's metadata, so each later put is seen by
        // the next check without installing it again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        ShadowLog.clear();
        // Keys are checked in the order HS_APPID, HS_AGENT, HS_CLIENTID, HS_CLIENTKEY, and each
        // failure logs only the first missing key.
        assertFalse(AppConfigUtils.checkAndInitMetaData(app));
        assertEquals("SDK init failure: 未配置HS_APPID", initFailure());
        meta.putInt("HS_APPID", 3733);
        assertFalse(AppConfigUtils.checkAndInitMetaData(app));
        assertEquals("SDK init failure: 未配置HS_AGENT", initFailure());
        meta.putString("HS_AGENT", "agent");
        assertFalse(AppConfigUtils.checkAndInitMetaData(app));
        assertEquals("SDK init failure: 未配置HS_CLIENTID", initFailure());
        meta.putInt("HS_CLIENTID", 9);
        assertFalse(AppConfigUtils.checkAndInitMetaData(app));
        assertEquals("SDK init failure: 未配置HS_CLIENTKEY", initFailure());
        meta.putString("HS_CLIENTKEY", "key");

        // With all four keys present the check passes and fills GameSDK's MetaData.
        assertTrue(AppConfigUtils.checkAndInitMetaData(app));
        assertEquals(3733, GameSDK.defaultSDK().getMetaData().appid);
        assertEquals("key", GameSDK.defaultSDK().getMetaData().clientKey);
        // After the bundle is cleared the check still passes, so metadata already stored complete
        // in GameSDK is kept and not validated again.
        meta.clear();
        assertTrue(AppConfigUtils.checkAndInitMetaData(app));
    }

    @Test
    public void bundledJarsAreCopiedOnceAndLoadedParentFirst() throws Exception {
        File libs = new File(DexLoader.getLibsDir(app));
        // A core.jar already in libs must come through ensureJarsExist unchanged.
        Files.write(new File(libs, "core.jar").toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        AppConfigUtils.ensureJarsExist(app);

        assertEquals("kept", read(new File(libs, "core.jar")));
        // update.jar was not in libs, so it must be copied byte for byte from the bundled asset.
        try (InputStream bundled = getClass().getResourceAsStream("/assets/c3733/sdk/resource/jars/update.jar")) {
            assertArrayEquals(bundled.readAllBytes(), Files.readAllBytes(new File(libs, "update.jar").toPath()));
        }
        // The module loader gets the test's class loader as its parent.
        ModuleClassLoader loader = new ModuleClassLoader(new File(libs, "update.jar").getPath(),
                app.getCodeCacheDir().getPath(), null, getClass().getClassLoader());
        // Loading AppConfigUtils through the module loader returns the exact class the parent
        // already holds, which shows the parent is asked first.
        assertSame(AppConfigUtils.class, loader.loadClass(AppConfigUtils.class.getName()));
    }

    @Test
    public void broadcastsReachEachMatchingReceiverInOrder() {
        List<String> received = new ArrayList<>();
        LightBroadcastManager manager = LightBroadcastManager.getInstance(app);
        // "other" filters on a different action, so it must not receive the sdk.LOGIN broadcast.
        for (String name : new String[]{"first", "other", "second"}) {
            manager.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    received.add(name + ":" + intent.getStringExtra("v") + ":" + (context == app));
                }
            }, new IntentFilter(name.equals("other") ? "sdk.OTHER" : "sdk.LOGIN"));
        }
        assertTrue(manager.sendBroadcast(new Intent("sdk.LOGIN").putExtra("v", "1")));
        // No receiver filters on sdk.NONE, so sendBroadcast reports false.
        assertFalse(manager.sendBroadcast(new Intent("sdk.NONE")));
        // Delivery is posted to the main looper, so the looper is run here before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The matching receivers are called in registration order, each with the application
        // context.
        assertEquals(List.of("first:1:true", "second:1:true"), received);
    }
}
