package com.velvabex.gametools.extra;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.WindowManager;

import com.velvabex.gametools.GTCore;
import com.velvabex.gametools.uitls.Logger;

/**
 * Forwards lifecycle events to MainActivityManager only for the activity whose package-qualified
 * name matches mainActivityName, ignoring case.
 */
public final class ActivityMainListener implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The package plus the local class name, as in the other callbacks.
        String name = activity.getPackageName() + "." + activity.getLocalClassName();
        // Applied to every created activity, not only the main one.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.d("AML", "Activity %s created.", name);
        MainActivityManager mainActivityManager =
                GTCore.getInstance().getMainActivityManager();
        if (name.equalsIgnoreCase(mainActivityManager.mainActivityName)) {
            // The reference is stored before dispatch, so listeners can already read
            // getMainActivity in onCreate.
            mainActivityManager.mainActivity = activity;
            mainActivityManager.dispatchCreate(savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Here the name is the package plus the local class name, e.g. "pkg" and "Main" give
        // "pkg.Main".
        String name = activity.getPackageName() + "." + activity.getLocalClassName();
        Logger.d("AML", "Activity %s started.", name);
        MainActivityManager manager = GTCore.getInstance().getMainActivityManager();
        if (name.equalsIgnoreCase(manager.mainActivityName)) {
            // Stored again before dispatch, as when the player comes back after its stop.
            manager.mainActivity = activity;
            manager.dispatchStart();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String name = activity.getPackageName() + "." + activity.getLocalClassName();
        Logger.d("AML", "Activity %s resumed.", name);
        MainActivityManager manager = GTCore.getInstance().getMainActivityManager();
        if (name.equalsIgnoreCase(manager.mainActivityName)) {
            manager.dispatchResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String name = activity.getPackageName() + "." + activity.getLocalClassName();
        Logger.d("AML", "Activity %s paused.", name);
        MainActivityManager manager = GTCore.getInstance().getMainActivityManager();
        if (name.equalsIgnoreCase(manager.mainActivityName)) {
            manager.dispatchPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        String name = activity.getPackageName() + "." + activity.getLocalClassName();
        // Create, start and stop are the only points where the stored activity changes.
        MainActivityManager manager = GTCore.getInstance().getMainActivityManager();
        if (name.equalsIgnoreCase(manager.mainActivityName)) {
            manager.dispatchStop();
            // The reference is cleared only if it is this very instance, so a newer instance of
            // the same class stays stored. After this, getMainActivity returns null until the next
            // matching start.
            if (manager.mainActivity == activity) {
                manager.mainActivity = null;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Destroy is not forwarded to listeners.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
