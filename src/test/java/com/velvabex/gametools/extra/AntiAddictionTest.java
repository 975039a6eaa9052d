/*
 * Follows the real-name check for a user the game server has not verified. The game is paused and
 * an auth dialog collects a name and an ID number. Rejected input shows a tip and keeps the dialog
 * open, while an ID the server accepts closes it, resumes the game and shows a toast.
 */
package com.velvabex.gametools.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.velvabex.gametools.Game;
import com.velvabex.gametools.JavaScriptProxy;
import com.velvabex.gametools.R;
import com.velvabex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    /**
     * Fills both fields of the auth dialog, taps submit, and settles so the server reply is
     * handled.
     */
    static void submit(Dialog auth, String name, String idcard) throws InterruptedException {
        ((TextView) auth.findViewById(R.id.name_input)).setText(name);
        ((TextView) auth.findViewById(R.id.idcard_input)).setText(idcard);
        auth.findViewById(R.id.btn_summit).performClick();
        Host.settle();
    }

    @Test
    public void anUnverifiedAdultIsPausedUntilTheServerAcceptsTheirId() throws Exception {
        List<String> js = Game.start();
        Host.settle();
        js.clear();
        // With this channel value, setting the user id pauses nothing.
        JavaScriptProxy.setStorage("INTERNAL_DISTRIBUTION_CHANNEL", "AiQu");
        JavaScriptProxy.setUserId("u1");
        Host.settle();
        assertEquals(List.of(), js);

        // The reply arrives while the player is away; the auth dialog waits for their return.
        Game.main.pause().stop();
        JavaScriptProxy.setStorage("INTERNAL_DISTRIBUTION_CHANNEL", "");
        // The channel is cleared here, and GameServer holds no entry for u1, so getUserAuth
        // answers code 1.
        JavaScriptProxy.setUserId("u1");
        Host.settle();
        assertEquals(List.of(), js);
        Game.main.restart().resume();
        // Lets one second of looper time pass so that work delayed after the resume runs.
        Host.waitFor(1000);
        assertEquals(List.of("cc.game.pause()"), js);
        Dialog auth = Game.dialog();

        submit(auth, "", "110101199001011234");
        assertEquals("提示：请输入真实姓名", Game.text(R.id.tip));
        submit(auth, "张三", "1101011990");
        assertEquals("提示：身份证格式错误", Game.text(R.id.tip));
        // Month 13 fails GameServer's strict uuuuMMdd parse of characters 7 to 14, so auth answers
        // code 1 and the dialog stays open.
        submit(auth, "张三", "110101199013011234");
        assertEquals("提示：认证失败。请如实填写认证信息。", Game.text(R.id.tip));
        assertTrue(auth.isShowing());

        // A valid birth date more than 18 years back is stored as verified, and authData reports
        // canPlay for an adult.
        submit(auth, "张三", "110101199001011234");
        assertEquals("cc.game.resume()", js.get(js.size() - 1));
        assertFalse(auth.isShowing());
        assertEquals("认证成功！", ShadowToast.getTextOfLatestToast());
    }
}
