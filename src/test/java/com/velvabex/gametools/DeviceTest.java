/*
 * Checks the JS bridge's clipboard and vibration calls against Robolectric's shadow services. The
 * clipboard starts empty and returns what was set. The shadow vibrator reports the duration of
 * each vibration call.
 */
package com.velvabex.gametools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.velvabex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    @Test
    public void clipboardAndVibrationReachTheDevice() throws Exception {
        Host.start();
        assertEquals("", JavaScriptProxy.getClipboardData());
        JavaScriptProxy.setClipboardData("invite-42");
        assertEquals("invite-42", JavaScriptProxy.getClipboardData());

        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        JavaScriptProxy.vibrate(120);
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
        JavaScriptProxy.vibrateLong();
        // vibrateLong lasts 400 ms.
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
        JavaScriptProxy.vibrateShort();
        // vibrateShort lasts 15 ms.
        assertEquals(15, shadowOf(vibrator).getMilliseconds());
    }
}
