/*
 * Follows a successful AiQu login from start to end. The SDK signs in the account named in a
 * system property, the server confirms it, and the openid reaches both the JS callback and GTUser.
 * The test then logs out, switches the SDK account, stops the server and logs in again.
 */
package com.velvabex.aiqu.aiquadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sum.wsdk.WsdkManger;
import com.velvabex.gametools.Game;
import com.velvabex.gametools.JavaScriptProxy;
import com.velvabex.gametools.user.GTUser;
import com.velvabex.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AiquLoginTest {
    @Test
    public void theServerVerifiesTheSdkLoginAndASwitchedAccountLogsInAgain() throws Exception {
        System.setProperty(WsdkManger.ACCOUNT_PROPERTY, "alice");
        List<String> js = Game.start();

        JavaScriptProxy.login("AiQu");
        Host.settle();
        JSONObject result = Game.loginResult(js);
        assertTrue(result.getBoolean("success"));
        assertEquals("alice", result.getJSONObject("result").getString("openid"));
        assertEquals("alice", GTUser.OpenID);

        JavaScriptProxy.logout();
        // Logout tells the game through AppProxy.onAccountLogout.
        assertEquals("AppProxy.onAccountLogout()", js.get(js.size() - 1));
        WsdkManger.switchAccount("carol's \\ alt");
        // After the account switch, the last JS call is still the logout notice.
        assertEquals("AppProxy.onAccountLogout()", js.get(js.size() - 1));
        Host.server.stop();
        JavaScriptProxy.login("AiQu");
        // The new openid comes back intact, with its quote and backslash, once loginResult undoes
        // the JS string escaping, even though the server is stopped.
        assertEquals("carol's \\ alt", Game.loginResult(js).getJSONObject("result").getString("openid"));
    }
}
