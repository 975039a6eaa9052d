/*
 * Checks the small helpers in Utils, the HTTP helpers against a local server, and the Logger
 * on/off switch. Host.settle follows each request and waits for the HTTP queue's in-flight count
 * to reach zero. That keeps the replies landing in answers in request order, which the index
 * checks depend on.
 */
package com.velvabex.gametools.uitls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;
import com.velvabex.gametools.JavaScriptProxy;
import com.velvabex.gametools.login.LoginResult;
import com.velvabex.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsHttpTest {
    /**
     * Collects the replies in arrival order: the parsed JSON on success, or "fail" on failure.
     */
    private final List<Object> answers = new ArrayList<>();

    private final HTTPUtils.HttpListener listener = new HTTPUtils.HttpListener() {
        public void onSuccess(JSONObject object) { answers.add(object); }
        public void onFail(JSONObject object) { answers.add("fail"); }
    };

    /**
     * Starts an HttpServer on a free loopback port and returns its base URL. /echo answers JSON
     * holding the appid and Content-Type headers and the request body, with the body's double
     * quotes turned into single ones so it fits inside a JSON string. /error answers with status
     * 500, and any other path answers "plain text" with status 200.
     */
    private static String serve() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer = path.equals("/echo") ? "{\"appid\":\"" + exchange.getRequestHeaders().getFirst("appid")
                    + "\",\"type\":\"" + exchange.getRequestHeaders().getFirst("Content-Type") + "\",\"body\":\""
                    + body.replace("\"", "'") + "\"}" : "plain text";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/error") ? 500 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void utilsAndHttpRequests() throws Exception {
        Activity activity = Host.start().get();
        // md5 returns uppercase hex, and for empty input the test expects an empty string rather
        // than a digest.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Utils.md5("abc"));
        assertEquals("", Utils.md5(""));
        assertEquals("{\"a\":1}", Utils.toJson(new JSONObject().put("a", 1)));
        // A new LoginResult serialises with openid and unionid as empty strings.
        assertTrue(Utils.toJson(new LoginResult()).startsWith("{\"openid\":\"\",\"unionid\":\"\""));
        assertEquals(activity.getString(com.velvabex.fdyx.R.string.app_name), Utils.getApplicationName());
        assertTrue(Utils.isPortrait());
        Utils.openBrowser(activity, "https://docs.example/help");
        assertEquals("https://docs.example/help", shadowOf(activity).getNextStartedActivity().getDataString());

        // These URLs are plain http, so LocalServer's rewrite of https hosts leaves them unchanged
        // and the requests reach this server.
        String base = serve();
        // The appid header sent by the WithAppid calls is read from this storage key.
        JavaScriptProxy.setStorage("INTERNAL_STORAGE_APPID", "app-9");
        HTTPUtils.httpPostWithAppid(base + "/echo", new JSONObject().put("x", 1), listener);
        Host.settle();
        HTTPUtils.httpGetWithAppid(base + "/echo", listener);
        Host.settle();
        // A status of 500 goes to onFail.
        HTTPUtils.httpPost(base + "/error", new JSONObject(), listener);
        Host.settle();
        // A success status with a body that is not JSON still goes to onFail for a JSON listener,
        // while the string listener below receives the text.
        HTTPUtils.httpGet(base + "/text", listener);
        Host.settle();
        HTTPUtils.httpGet(base + "/text", new HTTPUtils.StringRequestListener() {
            public void onSuccess(String val) { answers.add(val); }
            public void onFail(JSONObject object) { answers.add("fail"); }
        });
        Host.settle();
        JSONObject post = (JSONObject) answers.get(0);
        assertEquals("app-9", post.getString("appid"));
        assertEquals("{'x':1}", post.getString("body"));
        assertTrue(post.getString("type").startsWith("application/json"));
        assertEquals("app-9", ((JSONObject) answers.get(1)).getString("appid"));
        assertEquals(List.of("fail", "fail", "plain text"), answers.subList(2, 5));

        ShadowLog.clear();
        // With logging off, neither call writes anything. Logger adds _[K]_ to the tag, which is
        // why the lookup uses that key.
        Logger.enableLog(false);
        Logger.e("T", "lost");
        Logger.d(this, "lost");
        assertEquals(0, ShadowLog.getLogsForTag("_[K]_T").size());
        Logger.enableLog(true);
        // Format arguments are applied, so "kept %d" with 1 is logged as "kept 1" at WARN level.
        Logger.w("T", "kept %d", 1);
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("_[K]_T").get(0).type);
        assertEquals("kept 1", ShadowLog.getLogsForTag("_[K]_T").get(0).msg);
    }
}
