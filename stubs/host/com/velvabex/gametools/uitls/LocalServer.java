/*
 * Part of the host stand-in: the setting that points the app's HTTP queue at the game-server
 * stand-in on this machine. Every https host the code names is rewritten to the given base URL,
 * and the requests still in flight are counted so the host can wait for their answers.
 */
package com.velvabex.gametools.uitls;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.util.concurrent.atomic.AtomicInteger;

public final class LocalServer {
    public static final AtomicInteger inFlight = new AtomicInteger();

    public static void pointAt(Context context, String baseUrl) {
        RequestQueue queue = Volley.newRequestQueue(context, new HurlStack(url -> url.replaceFirst("^https://[^/]+", baseUrl)));
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                inFlight.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                inFlight.decrementAndGet();
            }
        });
        HTTPUtils.requestQueue = queue;
    }
}
