/*
 * Checks the device and launch info that the JS bridge reports: the language tag from the default
 * locale, the package name, whether the privacy policy counts as accepted, the screen size and
 * safe area, and launch options built from stored values.
 */
package com.velvabex.gametools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.velvabex.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    @Test
    public void infoReportsLocaleScreenChannelsAndPolicy() throws Exception {
        Host.start();
        Locale.setDefault(Locale.CHINA);
        assertEquals("zh-CN", JavaScriptProxy.getLanguage());
        Locale.setDefault(new Locale("en"));
        // A locale with no country gives the language followed by a dash and an empty region.
        assertEquals("en-", JavaScriptProxy.getLanguage());
        assertEquals("com.velvabex.fdyx", JavaScriptProxy.getPackageName());

        assertFalse(JavaScriptProxy.isPolicyOk());
        JavaScriptProxy.setStorage("PRIVACY_POLICY", true);
        assertTrue(JavaScriptProxy.isPolicyOk());
        JavaScriptProxy.setStorage("PRIVACY_POLICY", false);
        // With the policy unset, each of these stored distribution channels still makes isPolicyOk
        // true.
        for (String channel : new String[]{"AiQu", "YiYuanGou", "XiaoQi"}) {
            JavaScriptProxy.setStorage("INTERNAL_DISTRIBUTION_CHANNEL", channel);
            assertTrue(JavaScriptProxy.isPolicyOk());
        }

        DisplayMetrics screen = GTCore.getInstance().getGameActivity().getResources().getDisplayMetrics();
        JSONObject info = new JSONObject(JavaScriptProxy.getSystemInfoSync());
        assertEquals(screen.widthPixels, info.getInt("screenWidth"));
        assertEquals(screen.heightPixels, info.getInt("windowHeight"));
        // There is no display cutout yet, so the safe area starts at the top and spans the full
        // width.
        assertEquals(0, info.getJSONObject("safeArea").getInt("top"));
        assertEquals(screen.widthPixels, info.getJSONObject("safeArea").getInt("width"));
        // The channel stored last in the loop is the one reported.
        assertEquals("XiaoQi", info.getString("distributionChannel"));
        View decor = GTCore.getInstance().getGameActivity().getWindow().getDecorView();
        // A cutout 80 px tall at the top is put into the view root's last insets, where
        // getSystemInfoSync reads it.
        ReflectionHelpers.setField(decor.getViewRootImpl(), "mLastWindowInsets", new WindowInsets.Builder()
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(0, 0, 100, 80), null, null)).build());
        JSONObject safeArea = new JSONObject(JavaScriptProxy.getSystemInfoSync()).getJSONObject("safeArea");
        // Worked case: top is 80, height is the screen height minus 80, and the width is
        // unchanged.
        assertEquals(80, safeArea.getInt("top"));
        assertEquals(screen.widthPixels, safeArea.getInt("width"));
        assertEquals(screen.heightPixels - 80, safeArea.getInt("height"));

        JavaScriptProxy.setStorage("INTERNAL_STORAGE_APPID", "app-7");
        JSONObject options = new JSONObject(JavaScriptProxy.getLaunchOptionsSync());
        // scene is 0 and appId comes from INTERNAL_STORAGE_APPID. The channel is empty because no
        // channel is packaged into this test app.
        assertEquals(0, options.getInt("scene"));
        JSONObject query = options.getJSONObject("query");
        assertEquals("app-7", query.getString("appId"));
        assertEquals("", query.getString("channel"));
        assertEquals("XiaoQi", query.getString("distributionChannel"));
    }
}
