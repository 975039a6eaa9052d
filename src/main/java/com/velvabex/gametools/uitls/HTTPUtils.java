/*
 * Sends GET and POST requests through one shared Volley queue and reports the results to listener
 * callbacks: JSON bodies go to HttpListener, raw text to StringRequestListener. init must create
 * the queue before any request is made. The WithAppid variants read the app id from GTStorage and
 * send it as an "appid" header. Failures arrive as a JSON object whose errMsg holds the Volley
 * error message. A null listener is allowed, and the result is then dropped.
 */
package com.velvabex.gametools.uitls;

import android.app.Application;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velvabex.gametools.storage.GTStorage;
import com.velvabex.gametools.storage.StorageKey;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HTTPUtils {
    protected static RequestQueue requestQueue;

    private static String getAppId(){
        // Returns "" when nothing is stored, so the header is still sent, with an empty value.
        return GTStorage.getStorage(StorageKey.APPID, "");
    }

    private static void notifySuccess(HttpListener listener, JSONObject object){
        if(listener != null) listener.onSuccess(object);
    }

    private static void notifyFailure(HttpListener listener, VolleyError error){
        if(listener != null){
            JSONObject object = new JSONObject();
            try {
                // When the error has no message, put with a null value leaves errMsg out, so
                // onFail gets an empty object.
                object.put("errMsg", error.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.onFail(object);
        }
    }

    /**
     * Synchronized like init, so a caller sees the queue that init assigned.
     */
    public static synchronized RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * The listener type picks the overload: this one parses the body as JSON, while the
     * StringRequestListener form returns the text unchanged.
     */
    public static void httpGet(String url, HttpListener listener) {
        httpGet(url, null, listener);
    }

    public static void httpGetWithAppid(String url, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", getAppId());
        httpGet(url, map,  listener);
    }

    public static void httpPost(String url, JSONObject params,  HttpListener listener) {
        httpPost(url, params, null, listener);
    }

    public static void httpPostWithAppid(String url, JSONObject params,  HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", getAppId());
        httpPost(url, params, map,  listener);
    }

    /**
     * Each call replaces the queue; requests already added stay on the old one.
     */
    public static synchronized void init(Application application){
        requestQueue = Volley.newRequestQueue(application);

    }

    /**
     * Unlike the JSON variants, no extra headers are sent, and the body is passed on unparsed.
     */
    public static void httpGet(String url,  final StringRequestListener listener) {
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(listener != null) listener.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(listener != null){
                    JSONObject object = new JSONObject();
                    try {
                        object.put("errMsg", error.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.onFail(object);
                }
            }
        });

        requestQueue.add(request);
    }

    public static void httpPost(String url, JSONObject params, Map<String, String> headers, HttpListener listener) {
        // With no queue yet, the request is dropped and the listener is never called.
        if(requestQueue == null){
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params,
                response -> notifySuccess(listener, response), error -> notifyFailure(listener, error)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The inherited headers are copied into a new map so that entries can be added to
                // the copy.
                Map<String, String> requestHeaders = new HashMap<>(super.getHeaders());
                requestHeaders.put("Content-Type", "application/json");
                // Caller headers are applied after Content-Type, so a caller entry with that same
                // name replaces it.
                if(headers != null) for(String key : headers.keySet()){
                    requestHeaders.put(key, headers.get(key));
                }
                return requestHeaders;
            }
        };

        requestQueue.add(request);
    }

    public static void httpGet(String url, Map<String, String> headers, HttpListener listener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> notifySuccess(listener, response), error -> notifyFailure(listener, error)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> requestHeaders = new HashMap<>(super.getHeaders());
                requestHeaders.put("Content-Type", "application/json");
                if(headers != null) for(String key : headers.keySet()){
                    requestHeaders.put(key, headers.get(key));
                }
                return requestHeaders;
            }
        };

        requestQueue.add(request);
    }

    public interface StringRequestListener {
        void onSuccess(String val);
        void onFail(JSONObject object);
    }
    public interface HttpListener{
        void onSuccess(JSONObject object);
        void onFail(JSONObject object);
    }
}
