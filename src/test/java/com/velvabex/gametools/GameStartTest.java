/*
 * Covers the start sequence. The privacy dialog shows after the first getPlatform call. Agreeing
 * closes it, stores the choice and ends the splash, and a later gameIsReady sends the after-splash
 * call again. A test adapter marked as pending is moved to the front of SDKManager's list, and the
 * splash must still end.
 */
package com.velvabex.gametools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.velvabex.gametools.extra.PrivacyPolicy;
import com.velvabex.gametools.extra.SDKAdapter;
import com.velvabex.gametools.extra.SDKManager;
import com.velvabex.gametools.storage.GTStorage;
import com.velvabex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    private static final String AFTER_SPLASH = "AppProxy.afterSplashAd();console.log('Splash is end.');";

    @Test
    public void privacyAgreementInitialisesTheSdksAndEndsTheSplashOnce() throws Exception {
        // A channel adapter that must wait but calls back at once, asked before the AiQu one.
        new SDKAdapter() {
            { initPending = true; }
            @Override
            public void init(Activity activity) {
            }
        };
        // The new adapter is last in SDKManager's static list; moving it to the front makes it the
        // first one asked.
        List<SDKAdapter> adapters = ReflectionHelpers.getStaticField(SDKManager.class, "adapters");
        adapters.add(0, adapters.remove(adapters.size() - 1));
        Host.start();
        List<String> js = Game.capture();
        // This code is sent before the game is ready; it must have reached the runner by the time
        // the privacy dialog shows.
        JavaScriptProxy.runJSCode("queued()");

        assertEquals("Android", JavaScriptProxy.getPlatform());
        Host.waitFor(150);
        assertEquals(List.of("queued()"), js);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.agree).performClick();
        Host.waitFor(50);
        assertFalse(privacy.isShowing());
        // The agreement is stored under PRIVACY_POLICY.
        assertTrue(GTStorage.getStorage("PRIVACY_POLICY", false));
        // Agreeing ends the splash: the queued code comes first, then the afterSplashAd call.
        assertEquals(List.of("queued()", AFTER_SPLASH), js);

        JavaScriptProxy.gameIsReady();
        // gameIsReady sends the after-splash call a second time and opens no new dialog.
        assertEquals(List.of("queued()", AFTER_SPLASH, AFTER_SPLASH), js);
        assertEquals(privacy, ShadowDialog.getLatestDialog());

        boolean[] agreed = new boolean[1];
        // Once the policy has been agreed, showing it again answers true without a new dialog.
        new PrivacyPolicy().show(GTCore.getInstance().getGameActivity(), ok -> agreed[0] = ok);
        Host.settle();
        assertTrue(agreed[0]);
        assertEquals(privacy, ShadowDialog.getLatestDialog());
    }
}
