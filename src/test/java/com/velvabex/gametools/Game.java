package com.velvabex.gametools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.velvabex.fdyx.MainActivity;
import com.velvabex.host.Host;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the game's script and its player. start() boots the app, sends the game's JS to
 * the returned list, and agrees to the privacy policy when asked.
 */
public final class Game {
    /**
     * The main activity, for the player to leave and come back.
     */
    public static ActivityController<MainActivity> main;

    public static List<String> start() throws Exception {
        main = Host.start();
        List<String> js = capture();
        JavaScriptProxy.getPlatform();
        Host.waitFor(150);
        click(R.id.agree);
        return js;
    }

    /**
     * Plays the engine: the JS the app sends from now on goes to the returned list.
     */
    public static List<String> capture() {
        List<String> js = new ArrayList<>();
        JavaScriptProxy.setJSCodeRunner(js::add);
        return js;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    public static void click(int id) throws InterruptedException {
        dialog().findViewById(id).performClick();
        Host.waitFor(20);
    }

    /**
     * The JSON of the last NativeLoginCallback sent to JS, read from its JS string literal.
     */
    public static JSONObject loginResult(List<String> js) throws Exception {
        String last = js.get(js.size() - 1);
        String prefix = "AppProxy.onCallback('NativeLoginCallback','";
        return new JSONObject(last.substring(prefix.length(), last.length() - 2).replaceAll("\\\\(.)", "$1"));
    }

    /**
     * Waits, on the main looper, for work that a timer thread posts to it.
     */
    public static void awaitPosted(int dialogs) throws InterruptedException {
        for (int i = 0; i < 200 && ShadowDialog.getShownDialogs().size() < dialogs; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
