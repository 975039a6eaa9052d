/*
 * Checks the ad calls twice: once with the default setup and once with no adapter registered. In
 * both cases a splash ad calls its close callback before returning. A reward-video request that
 * cannot play answers the game's callback with the unplayed result and shows a toast in the
 * default locale's language.
 */
package com.velvabex.gametools.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvabex.gametools.Game;
import com.velvabex.gametools.JavaScriptProxy;
import com.velvabex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The result the game callback receives when no video was shown and no reward was given.
     */
    private static final String UNPLAYED = "{\"shown\":false,\"reward\":false,\"errorCode\":0,\"errorMsg\":\"\",\"ecpm\":0}";

    @Test
    public void rewardVideosAnswerTheCallbackAndSplashClosesAtOnce() throws Exception {
        Activity activity = Host.start().get();
        List<String> js = Game.capture();
        JavaScriptProxy.gameIsReady();
        boolean[] closed = new boolean[2];
        AdManager.showSplashAd(activity, () -> closed[0] = true);
        // No settle runs before this check, so the close callback must have run inside
        // showSplashAd.
        assertTrue(closed[0]);

        Locale.setDefault(Locale.CHINA);
        // The default setup reports the video as ready, yet the request below still ends unplayed.
        assertTrue(JavaScriptProxy.isRewardVideoAdReady());
        JavaScriptProxy.showRewardVideoAd("unit", "cb");
        Host.settle();
        assertEquals(List.of("AppProxy.PROXY.callCallback(\"cb\"," + UNPLAYED + ")"), js);
        assertEquals("暂无合适的广告，请稍后再试", ShadowToast.getTextOfLatestToast());

        AdManager.registAdapter(null);
        Locale.setDefault(Locale.US);
        assertFalse(JavaScriptProxy.isRewardVideoAdReady());
        JavaScriptProxy.showRewardVideoAd("unit", "cb2");
        // This is read before settling, so without an adapter the callback is answered at once,
        // while the toast waits for the looper.
        assertEquals("AppProxy.PROXY.callCallback(\"cb2\"," + UNPLAYED + ")", js.get(1));
        Host.settle();
        assertEquals("No ads, please try again later.", ShadowToast.getTextOfLatestToast());
        AdManager.showSplashAd(activity, () -> closed[1] = true);
        assertTrue(closed[1]);
    }
}
