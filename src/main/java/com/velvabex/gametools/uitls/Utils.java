/*
 * Assorted helpers for exiting the app, reading the app label and orientation, MD5 hex hashing,
 * opening URLs and JSON output through one shared Gson. The label and orientation helpers read
 * from the game activity that GTCore holds, so that activity must exist when they are called.
 */
package com.velvabex.gametools.uitls;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvabex.gametools.GTCore;
import com.velvabex.gametools.extra.SDKManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public final class Utils {
    private static final Gson gsonInstance = new Gson();

    public static void exitApplication() {
        // The process is killed only when SDKManager.exitApplication returns false.
        if(!SDKManager.exitApplication()) System.exit(0);
    }

    public static String getApplicationName() {
        try {
            Context context = GTCore.getInstance().getGameActivity();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // If the label is not a string resource, labelRes is zero, the lookup throws, and null
            // is returned below.
            return context.getResources().getString(packageInfo.applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Gson gson(){
        return gsonInstance;
    }

    public static boolean isPortrait(){
        return GTCore.getInstance().getGameActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static String md5(String data) {
        // Null or empty input skips hashing and returns "".
        if(!TextUtils.isEmpty(data)) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                byte[] digits = digest.digest(data.getBytes());
                StringBuilder sb = new StringBuilder();
                for (byte b : digits) {
                    String hex = Integer.toHexString(0xFF & b);
                    // Pads to two characters per byte, e.g. byte 0x0A gives "a", which becomes
                    // "0a", so the result is always 32 hex digits, uppercased below.
                    if (hex.length() == 1) sb.append('0');
                    sb.append(hex);
                }
                return sb.toString().toUpperCase();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static void openBrowser(Context context , String url){
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws ActivityNotFoundException when no installed app can handle the URI.
        context.startActivity(intent);
    }

    public static String toJson(Object object){
        // A JSONObject is printed through its own toString, because Gson would serialize its
        // internal fields instead of its content.
        if(object instanceof JSONObject){
            return object.toString();
        }
        return gsonInstance.toJson(object);
    }

    public interface JSONCallback {
        void onResult(boolean success, JSONObject data);
    }
}
