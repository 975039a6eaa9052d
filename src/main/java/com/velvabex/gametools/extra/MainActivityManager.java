package com.velvabex.gametools.extra;

import android.app.Activity;
import android.os.Bundle;

import com.velvabex.gametools.uitls.Logger;

import java.util.HashSet;
import java.util.Set;

public final class MainActivityManager {
    /**
     * A HashSet, so dispatch order is unspecified and the same listener registered twice is called
     * once.
     */
    private final Set<IActivityLifeListener> listeners;
    /**
     * Compared case-insensitively by ActivityMainListener with the package-qualified name, e.g.
     * "pkg.Main".
     */
    final String mainActivityName;
    /**
     * Set and cleared only by ActivityMainListener, so it is null before the first matching create
     * and between its stop and its next start.
     */
    Activity mainActivity;

    public MainActivityManager(String name) {
        this.listeners = new HashSet<>();
        this.mainActivityName = name;
        Logger.d("MainActivityManager", "MainActivity name is " + name);
    }

    void dispatchCreate(Bundle savedInstanceState) {
        for (IActivityLifeListener listener : this.listeners) {
            listener.onCreate(savedInstanceState);
        }

    }

    void dispatchStart() {
        for (IActivityLifeListener listener : this.listeners) {
            listener.onStart();
        }

    }

    void dispatchResume() {
        for (IActivityLifeListener listener : this.listeners) {
            listener.onResume();
        }

    }

    void dispatchPause() {
        for (IActivityLifeListener listener : this.listeners) {
            listener.onPause();
        }

    }

    void dispatchStop() {
        for (IActivityLifeListener listener : this.listeners) {
            listener.onStop();
        }

    }

    public Activity getMainActivity() {
        return this.mainActivity;
    }

    /**
     * Listeners are never removed, and there is no dispatch for destroy.
     */
    public void registMainActivityLifeListener(IActivityLifeListener listener) {
        this.listeners.add(listener);
    }
}
