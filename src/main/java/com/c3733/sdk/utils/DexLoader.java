package com.c3733.sdk.utils;

import android.content.Context;

/**
 * 平台模块的加载位置
 */
public class DexLoader {
    /**
     * The app-private folder that holds the platform's module jars; created when missing.
     */
    public static String getLibsDir(Context context) {
        return context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath();
    }
}
