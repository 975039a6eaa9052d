/*
 * Lifecycle observer that only logs when the owner resumes (back to foreground) and pauses (to
 * background); every other callback defers to the interface default.
 */
package com.velvabex.gametools.extra;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velvabex.gametools.uitls.Logger;

public class MyLifecycleObserver implements DefaultLifecycleObserver {
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The interface's default methods are empty, so these overrides add nothing beyond them.
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        Logger.i("MLO", "应用回到前台");
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        Logger.i("MLO", "应用退到后台");
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

}
