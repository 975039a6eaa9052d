/*
 * Checks that JS code and callbacks sent before gameIsReady are held and then sent in order. It
 * also checks how callJSCallback writes each argument: strings quoted, numbers and booleans bare,
 * JSON objects as their text, and no arguments when the array is null.
 */
package com.velvabex.gametools;

import static org.junit.Assert.assertEquals;

import com.velvabex.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    @Test
    public void codeIsQueuedUntilReadyAndCallbacksFormatTheirArguments() throws Exception {
        Host.start();
        List<String> js = Game.capture();
        JavaScriptProxy.runJSCode("a()");
        JavaScriptProxy.callJSCallback("cb", new Object[]{"s", 3, 2.5, true, new JSONObject().put("k", 1)});
        assertEquals(List.of(), js);

        JavaScriptProxy.gameIsReady();
        assertEquals(List.of("a()", "AppProxy.PROXY.callCallback(\"cb\",\"s\",3,2.5,true,{\"k\":1})"), js);
        JavaScriptProxy.callJSCallback("none", null);
        assertEquals("AppProxy.PROXY.callCallback(\"none\")", js.get(2));
    }
}
