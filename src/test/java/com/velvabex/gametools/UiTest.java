/*
 * Drives the bridge's toast, loading, modal and age-tip calls and reads back what the screen
 * shows. The checks follow Host.settle, which runs the main looper until no HTTP reply is pending,
 * so the UI work they look at has run.
 */
package com.velvabex.gametools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.velvabex.gametools.storage.GTStorage;
import com.velvabex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UiTest {
    /**
     * Shows a message through the bridge, lets the main looper run, and returns the text of the
     * latest toast.
     */
    private static String toast(String message) throws InterruptedException {
        JavaScriptProxy.showToast(message);
        Host.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void toastsLoadingModalAndCadpaTip() throws Exception {
        Host.start();
        assertEquals("hello", toast("hello"));
        // A JSON argument with a title field shows only that title. Without one, as in the next
        // line, the whole string is shown as given.
        assertEquals("领取成功", toast("{\"title\":\"领取成功\",\"icon\":\"none\"}"));
        assertEquals("{\"icon\":\"none\"}", toast("{\"icon\":\"none\"}"));

        JavaScriptProxy.showLoading("加载中");
        // A second showLoading while the first is open keeps the first text and leaves a single
        // shown dialog.
        JavaScriptProxy.showLoading("again");
        Host.settle();
        Dialog loading = Game.dialog();
        assertEquals("加载中", Game.text(R.id.title));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        JavaScriptProxy.hideLoading();
        Host.settle();
        assertFalse(loading.isShowing());
        // Showing and then hiding from another thread must keep that order, so no loading dialog
        // is left open once the posted work runs.
        Thread request = new Thread(() -> {
            JavaScriptProxy.showLoading("加载中");
            JavaScriptProxy.hideLoading();
        });
        request.start();
        request.join();
        Host.settle();
        assertFalse(Game.dialog().isShowing());

        JavaScriptProxy.showModal("Title", "Content", "No", "Yes");
        Host.settle();
        Dialog modal = Game.dialog();
        assertEquals("Content", Game.text(R.id.content));
        assertEquals("No", Game.text(R.id.disagree));
        assertEquals("Yes", Game.text(R.id.agree));
        Game.click(R.id.agree);
        assertFalse(modal.isShowing());

        JavaScriptProxy.showCADPATip();
        Host.settle();
        assertTrue(Game.text(R.id.content).startsWith("1）本游戏是一款玩法简单的合成类游戏"));
        Game.click(R.id.btn_close);
        assertFalse(Game.dialog().isShowing());
        // Once this key holds text, the age tip shows that text instead of its built-in content.
        GTStorage.setStorage("INTERNAL_CADPA_TIP", "适龄提示");
        JavaScriptProxy.showCADPATip();
        Host.settle();
        assertEquals("适龄提示", Game.text(R.id.content));
    }
}
