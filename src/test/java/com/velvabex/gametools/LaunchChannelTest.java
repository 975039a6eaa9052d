/*
 * Packs a temporary APK with a META-INF/channel entry, points the app's sourceDir at it, and
 * checks that the trimmed channel from ChannelReader appears in the launch options query.
 */
package com.velvabex.gametools;

import static org.junit.Assert.assertEquals;

import com.velvabex.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LaunchChannelTest {
    @Test
    public void theChannelPackagedIntoTheApkReachesTheLaunchOptions() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/channel"));
            // The trailing newline is trimmed away, which gives "TapTap".
            zip.write("TapTap\n".getBytes(StandardCharsets.UTF_8));
        }
        // Set before the app starts, so startup reads this file.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        Host.start();

        JSONObject query = new JSONObject(JavaScriptProxy.getLaunchOptionsSync()).getJSONObject("query");
        assertEquals("TapTap", query.getString("channel"));
    }
}
