/*
 * Keeps a static list of SDK adapters and fans each call out to them in registration order:
 * registerAdapter fills the list, and the other methods walk it. initSdks initializes each
 * adapter, counts those that must finish first, and fires the callback once the last of them
 * reports back. Adapters have to be registered before initSdks, since only those already in the
 * list are initialized.
 */
package com.velvabex.gametools.extra;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK管理器
 * 负责管理所有的SDK适配器，提供统一的接口
 */
public class SDKManager {
    public interface Callback {
        void onResult();
    }

    /**
     * Called once per waiting adapter's callback and once when initSdks has asked every adapter.
     * The counter holds one for each of these, so the result fires once, when the last reports.
     */
    private static void onWaitInitDone(AtomicInteger totalCount, Callback callback) {
        if (totalCount.decrementAndGet() == 0) {
            callback.onResult();
        }
    }

    /**
     * Shared by every static method. Nothing removes entries, so registering one adapter twice
     * makes each loop call it twice.
     */
    private static final List<SDKAdapter> adapters = new ArrayList<>();

    protected static void registerAdapter(SDKAdapter adapter) {
        adapters.add(adapter);
    }

    /**
     * Stops at the first adapter that reports it handled the exit, so later adapters are not
     * asked. Returns false when none does or the list is empty.
     */
    public static boolean exitApplication() {
        for (SDKAdapter adapter : adapters) {
            if (adapter.exitApplication()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merges every adapter's info into one object. On a duplicate key, the later-registered
     * adapter's value replaces the earlier one.
     */
    public static JSONObject getExtraInfo() {
        JSONObject result = new JSONObject();
        for (SDKAdapter adapter : adapters) {
            JSONObject extra = adapter.getExtraInfo();
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    result.put(key, extra.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Example: two waiting adapters and one plain adapter give a count of 3. The final release
     * brings it to 2 if neither has called back yet, and the second callback brings it to 0 and
     * fires the result. With no waiting adapters, the count goes from 1 to 0 right after the loop.
     */
    public static void initSdks(Activity activity, Callback callback) {
        // 记录有多少个SDK需要在初始化完成前等待, 加上循环本身, 以免同步回调提前结束
        AtomicInteger totalCount = new AtomicInteger(1);

        for (SDKAdapter adapter : adapters) {
            if (adapter.isMustWaitInit()) {
                totalCount.getAndIncrement();
                adapter.initWithCallback(activity, () -> onWaitInitDone(totalCount, callback));
            } else {
                adapter.init(activity);
            }
        }

        // 释放循环本身的计数: 不需要等待或已全部回调时，直接执行回调
        onWaitInitDone(totalCount, callback);
    }

    /**
     * True only when every adapter agrees; a single false turns it off, and an empty list yields
     * true.
     */
    public static boolean needCheckAntiAddiction() {
        boolean need = true;
        for (SDKAdapter adapter : adapters) {
            if (!adapter.needCheckAntiAddiction()) {
                need = false;
            }
        }
        return need;
    }

    public static void reportGameRoleInfo(String roleInfo) {
        for (SDKAdapter adapter : adapters) {
            adapter.reportGameRoleInfo(roleInfo);
        }
    }
}
