/*
 * Holds the process-wide core that boots the game tools: it reads the launch channel, sets up
 * storage, HTTP and lifecycle tracking, and finds the main activity named in app meta-data. Later,
 * startGame shows the privacy policy once; on acceptance it initialises SDKs on the UI thread and
 * then the ad, purchase and login modules before telling the JavaScript side the splash has ended.
 * A refusal exits the process. autoInit must run before startGame or getGameActivity, since only
 * it creates mainActivityManager.
 */
package com.velvabex.gametools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.velvabex.gametools.ad.AdManager;
import com.velvabex.gametools.extra.ActivityMainListener;
import com.velvabex.gametools.extra.MainActivityManager;
import com.velvabex.gametools.extra.MyLifecycleObserver;
import com.velvabex.gametools.extra.PrivacyPolicy;
import com.velvabex.gametools.extra.SDKManager;
import com.velvabex.gametools.iap.IAPManager;
import com.velvabex.gametools.login.LoginManager;
import com.velvabex.gametools.storage.GTStorage;
import com.velvabex.gametools.uitls.HTTPUtils;
import com.velvabex.gametools.uitls.Logger;
import com.velvabex.gametools.user.GTUser;

import java.util.TimerTask;

import channel.ChannelReader;

public final class GTCore {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final GTCore instance = new GTCore();

    private MainActivityManager mainActivityManager;

    /**
     * Set on the first startGame call and never cleared, so the privacy dialog shows at most once
     * per process.
     */
    private boolean splashStarted = false;

    private GTCore() {

    }

    private void onPrivacyResult(boolean isAllow) {

        if (isAllow) {
            Activity mainActivity = mainActivityManager.getMainActivity();
            // TimerTask is only used here as a Runnable; no timer schedules it.
            mainActivity.runOnUiThread(new TimerTask() {
                @Override
                public void run() {
                    SDKManager.initSdks(mainActivity, () -> initModules(mainActivity));
                }
            });
        } else {
            System.exit(0);
        }
    }

    private static void initModules(Activity activity) {
        AdManager.init();
        IAPManager.init();
        LoginManager.init(activity);
        // Runs only after the three init calls return, once the SDK setup callback fires.
        JavaScriptProxy.runJSCode("AppProxy.afterSplashAd();console.log('Splash is end.');");
    }

    public static GTCore getInstance() {
        return instance;
    }

    void autoInit(Context context) {

        Logger.d("GTCore", "Auto init.");

        Application app = (Application) context;
        Logger.d("GTCore", "PackageName is " + app.getPackageName());

        GTUser.LaunchChannel = ChannelReader.getChannel(context);
        if (null == GTUser.LaunchChannel) {
            // A missing channel becomes an empty string, so later reads of LaunchChannel need not
            // check for null.
            GTUser.LaunchChannel = "";
        }
        Logger.d("GTCore", "Launch Channel is " + GTUser.LaunchChannel);

        GTStorage.init(app);

        HTTPUtils.init(app);

        app.registerActivityLifecycleCallbacks(new ActivityMainListener());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new MyLifecycleObserver());
        try {
            ApplicationInfo ai = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            mainActivityManager = new MainActivityManager(ai.metaData.getString("MainActivity"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public Activity getGameActivity() {
        return mainActivityManager.getMainActivity();
    }

    public MainActivityManager getMainActivityManager() {
        return mainActivityManager;
    }

    public void startGame() {
        if (splashStarted) {
            JavaScriptProxy.runJSCode("AppProxy.afterSplashAd();console.log('Splash is end.');");
        } else {
            splashStarted = true;
            new PrivacyPolicy().show(mainActivityManager.getMainActivity(), this::onPrivacyResult);
        }
    }
}
