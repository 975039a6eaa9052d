package com.velvabex.aiqu.aiquadapter;

import android.app.Application;

/**
 * The app's start: registers the AiQu SDK, login, purchase and ad adapters.
 */
public class AiquApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AiquSdkAdapter.registerAdapters();
    }
}
