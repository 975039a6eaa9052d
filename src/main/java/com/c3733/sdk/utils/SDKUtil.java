/*
 * Logs SDK setup failures at error level under the tag "c3733".
 */
package com.c3733.sdk.utils;

import android.util.Log;

/**
 * 平台SDK工具类
 */
public class SDKUtil {
    /**
     * 报告初始化失败
     */
    public static void initFailure(String message) {
        Log.e("c3733", "SDK init failure: " + message);
    }
}
