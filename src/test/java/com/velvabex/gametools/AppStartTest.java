/*
 * Starts the app and checks what startup leaves behind: the main activity recorded in GTCore, an
 * empty launch channel, a reward video ad that is ready, the AiQu login adapter registered, and
 * exit available. Here LoginManager calls the callback before it returns, so the result array is
 * already filled when it is read.
 */
package com.velvabex.gametools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velvabex.fdyx.MainActivity;
import com.velvabex.gametools.ad.AdManager;
import com.velvabex.gametools.extra.SDKManager;
import com.velvabex.gametools.login.LoginManager;
import com.velvabex.gametools.login.LoginResult;
import com.velvabex.gametools.user.GTUser;
import com.velvabex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startFindsTheMainActivityAndRegistersTheAiquAdapters() throws Exception {
        MainActivity activity = Host.start().get();

        assertSame(activity, GTCore.getInstance().getGameActivity());
        assertEquals("", GTUser.LaunchChannel);
        assertTrue(AdManager.isRewardVideoAdReady());
        LoginResult[] result = new LoginResult[1];
        LoginManager.login("AiQu", (success, loginResult) -> result[0] = loginResult);
        // Before the privacy agreement, the AiQu login answers with code -1.
        assertEquals("-1", result[0].code);
        assertTrue(SDKManager.exitApplication());
    }
}
