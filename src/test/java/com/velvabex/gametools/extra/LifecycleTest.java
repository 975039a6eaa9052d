/*
 * Checks that a listener registered with the main-activity manager before any activity exists gets
 * MainActivity's callbacks and nothing from any other activity. GTCore must track the game
 * activity while it runs and clear it once it stops. The process log must hold one foreground
 * entry and one background entry. After a restart, the listener gets only start and resume, and
 * the bridge still shows toasts.
 */
package com.velvabex.gametools.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.velvabex.fdyx.MainActivity;
import com.velvabex.gametools.GTCore;
import com.velvabex.gametools.JavaScriptProxy;
import com.velvabex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    @Test
    public void listenersGetTheMainActivitysLifecycleOnly() throws Exception {
        // Installs the providers and the server without starting an activity, so the listener is
        // in place before MainActivity's onCreate.
        Host.boot();
        List<String> events = new ArrayList<>();
        GTCore.getInstance().getMainActivityManager().registMainActivityLifeListener(new IActivityLifeListener() {
            public void onCreate(Bundle savedInstanceState) { events.add("create"); }
            public void onStart() { events.add("start"); }
            public void onResume() { events.add("resume"); }
            public void onPause() { events.add("pause"); }
            public void onStop() { events.add("stop"); }
        });

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // A second, unrelated activity runs through a full cycle, and none of it may reach the
        // listener or the process log.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        assertSame(main.get(), GTCore.getInstance().getGameActivity());
        main.pause().stop();
        // Advances the main looper clock by one second so that work posted with a delay has run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(List.of("create", "start", "resume", "pause", "stop"), events);
        assertNull(GTCore.getInstance().getGameActivity());
        List<String> process = new ArrayList<>();
        // Logger puts _[K]_ in front of its tags (see UtilsHttpTest), so this reads the entries
        // logged under MLO.
        ShadowLog.getLogsForTag("_[K]_MLO").forEach(log -> process.add(log.msg));
        assertEquals(List.of("应用回到前台", "应用退到后台"), process);

        // The player comes back: the activity is restarted, not created, and the bridge reaches it.
        main.restart().resume();
        assertEquals(List.of("create", "start", "resume", "pause", "stop", "start", "resume"), events);
        JavaScriptProxy.showToast("欢迎回来");
        Host.settle();
        assertEquals("欢迎回来", ShadowToast.getTextOfLatestToast());
    }
}
