/*
 * Drives AiQu login failures through the JS bridge and reads each NativeLoginCallback result. It
 * covers a login before the privacy agreement, an unknown login channel, and an SDK sign-in that
 * the server rejects. The SDK account property is set to an empty string.
 */
package com.velvabex.aiqu.aiquadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sum.wsdk.WsdkManger;
import com.sum.wsdk.domain.UserInfo;
import com.velvabex.gametools.Game;
import com.velvabex.gametools.JavaScriptProxy;
import com.velvabex.gametools.R;
import com.velvabex.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AiquLoginFailureTest {
    /**
     * Asserts that the last login callback reported failure and returns its inner result object.
     */
    private static JSONObject failure(List<String> js) throws Exception {
        JSONObject result = Game.loginResult(js);
        assertFalse(result.getBoolean("success"));
        return result.getJSONObject("result");
    }

    @Test
    public void failuresComeBackThroughTheLoginCallback() throws Exception {
        System.setProperty(WsdkManger.ACCOUNT_PROPERTY, "");
        Host.start();
        List<String> js = Game.capture();
        JavaScriptProxy.login("AiQu");
        JavaScriptProxy.gameIsReady();
        // A login asked before the privacy agreement is clicked fails at once with the
        // initialising message and code -1.
        assertEquals("SDK正在初始化，请稍后再试", failure(js).getString("msg"));
        assertEquals("-1", failure(js).getString("code"));
        Game.click(R.id.agree);

        JavaScriptProxy.login("Nowhere");
        // A channel name with no registered login adapter is refused.
        assertEquals("不支持的登陆方式", failure(js).getString("msg"));

        JavaScriptProxy.login("AiQu");
        Host.settle();
        // With an empty SDK account, a login after initialisation still ends with code -1.
        assertEquals("-1", failure(js).getString("code"));

        // the SDK signs in an account without a token: the server refuses it
        Field listener = WsdkManger.class.getDeclaredField("loginLinstener");
        // The SDK's private login listener is fetched by reflection so the test can fire a sign-in
        // directly.
        listener.setAccessible(true);
        ((WsdkManger.LoginLinstener) listener.get(WsdkManger.getInstance(null)))
                .onSuccess(new UserInfo("bob", "", "0"));
        Host.settle();
        // The server refuses the account with the empty token, which gives code "1" and the
        // verification failure message.
        assertEquals("1", failure(js).getString("code"));
        assertEquals("用户校验失败", failure(js).getString("msg"));
    }
}
