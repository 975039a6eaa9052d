/*
 * Part of the host stand-in: boots the app as Android does (Robolectric has created the
 * Application; then the manifest's providers, then the main activity), with the game-server
 * stand-in started and the app's HTTP pointed at it, and lets time pass as the device would.
 */
package com.velvabex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.velvabex.fdyx.MainActivity;
import com.velvabex.gametools.uitls.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public final class Host {
    public static GameServer server;

    public static ActivityController<MainActivity> start() throws Exception {
        boot();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The app's own start before its first activity: the manifest's providers and the server.
     */
    public static void boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            // As Android installs them: the Application is the provider's context.
            ((ContentProvider) Class.forName(provider.name).getDeclaredConstructor().newInstance()).attachInfo(app, provider);
        }
        server = new GameServer();
        LocalServer.pointAt(app, server.baseUrl());
    }

    /**
     * Runs what is due on the main looper until no HTTP answer is pending (10 s at most).
     */
    public static void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (LocalServer.inFlight.get() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lets the given time pass on the main looper, in 10 ms steps, settling after each.
     */
    public static void waitFor(long millis) throws InterruptedException {
        settle();
        for (long passed = 0; passed < millis; passed += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - passed)));
            settle();
        }
    }
}
