package com.velvabex.gametools.bugly;

import com.tencent.bugly.crashreport.CrashReport;
import com.velvabex.gametools.GTCore;

/**
 * Tags Bugly's crash reports with the player and the distribution channel.
 */
public final class BuglyHelper {
    public static void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    public static void setChannel(String channel) {
        CrashReport.setAppChannel(GTCore.getInstance().getGameActivity(), channel);
    }
}
