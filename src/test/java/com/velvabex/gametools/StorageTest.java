/*
 * Round-trips one value of each supported type through the bridge's storage after booting the app.
 * Reading back with a default of the same type must return the stored value, and a key never
 * written must return the given default.
 */
package com.velvabex.gametools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvabex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Test
    public void eachTypeIsReadBackAndAbsentKeysGiveTheDefault() throws Exception {
        Host.start();
        Set<String> set = new HashSet<>(Collections.singletonList("a"));
        JavaScriptProxy.setStorage("b", true);
        JavaScriptProxy.setStorage("s", "text");
        JavaScriptProxy.setStorage("i", 7);
        JavaScriptProxy.setStorage("f", 1.5f);
        // 1L << 40 is 1099511627776, which is outside the int range, so this value only comes back
        // intact if it is stored as a long.
        JavaScriptProxy.setStorage("l", 1L << 40);
        JavaScriptProxy.setStorage("set", set);

        assertTrue(JavaScriptProxy.getStorage("b", false));
        assertEquals("text", JavaScriptProxy.getStorage("s", ""));
        assertEquals(7, JavaScriptProxy.getStorage("i", 0));
        assertEquals(1.5f, JavaScriptProxy.getStorage("f", 0f), 0f);
        assertEquals(1L << 40, JavaScriptProxy.getStorage("l", 0L));
        assertEquals(set, JavaScriptProxy.getStorage("set", Collections.emptySet()));
        assertEquals("none", JavaScriptProxy.getStorage("missing", "none"));
        // The same absent key is read with a String default and then an int default, and each call
        // returns its own default.
        assertEquals(-1, JavaScriptProxy.getStorage("missing", -1));
    }
}
