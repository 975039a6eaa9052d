/*
 * Delivers an intent to each registered receiver whose IntentFilter matches it, in the order the
 * receivers were registered. One process-wide instance holds the receivers, keyed by receiver, so
 * registering the same receiver again replaces its filter but keeps its first place. sendBroadcast
 * picks the matching receivers under the object's lock and posts their delivery to the main looper
 * as one task, so receivers run later on the main thread and never inside the send call.
 */
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 进程内广播: delivers intents to receivers registered here, on the main thread, without the
 * system's broadcast machinery.
 */
public final class LightBroadcastManager {
    /**
     * Created by the first getInstance call; the context passed to any later call is ignored.
     */
    private static LightBroadcastManager instance;

    final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Insertion order is delivery order.
     */
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

    private LightBroadcastManager(Context context) {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held.
        appContext = context.getApplicationContext();
    }

    public static synchronized LightBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LightBroadcastManager(context);
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    /**
     * Returns false when no receiver matches the intent.
     */
    public synchronized boolean sendBroadcast(Intent intent) {
        List<BroadcastReceiver> matching = new ArrayList<>();
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
            // IntentFilter.match returns a negative code when the intent does not match and a
            // non-negative one when it does.
            if (entry.getValue().match(appContext.getContentResolver(), intent, false, "LightBroadcastManager") >= 0) {
                matching.add(entry.getKey());
            }
        }
        if (matching.isEmpty()) {
            return false;
        }
        // The matching list is taken now, so a receiver registered between this call and the main
        // looper running is not included.
        handler.post(new ReceiverDispatchTask(this, matching, intent));
        return true;
    }
}
