package com.velvabex.gametools.extra;

import android.os.Bundle;

/**
 * Receives the main activity's lifecycle through MainActivityManager.
 */
public interface IActivityLifeListener {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();
}
