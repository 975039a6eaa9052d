/*
 * Routes login requests by channel name to adapters kept in a static map, and passes init and
 * logout on to every registered adapter. Adapters must be registered before init, since init
 * reaches only those present when it runs. A request for "AndroidOfficial" goes to the "WeChat"
 * adapter whenever one is registered. On success the shared GTUser.OpenID is set from the result
 * before the caller's callback runs.
 */
package com.velvabex.gametools.login;

import android.app.Activity;

import com.velvabex.gametools.user.GTUser;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class LoginManager {
    private static final Map<String, LoginAdapter> registeredAdapters = new HashMap<>();

    private static void dispatchResult(LoginAdapter.Callback callback, boolean success, LoginResult result){
        if (success){
            // Set before the callback, so code inside the callback already sees the new id.
            GTUser.OpenID = result.openid;
        }
        callback.onResult(success, result);
    }

    public static void init(Activity activity){
        for(LoginAdapter adapter : registeredAdapters.values()){
            adapter.init(activity);
        }
    }

    public static void login(String channel, LoginAdapter.Callback callback){
        // The "AndroidOfficial" match ignores case, but the map lookup below is exact, so other
        // channel names must match their registered key exactly.
        if(channel.equalsIgnoreCase("AndroidOfficial") && LoginManager.registeredAdapters.containsKey("WeChat")){
            channel = "WeChat";
        }

        if(LoginManager.registeredAdapters.containsKey(channel)){
            LoginAdapter adapter = LoginManager.registeredAdapters.get(channel);
            Objects.requireNonNull(adapter);
            adapter.login((success, loginResult) -> dispatchResult(callback, success, loginResult));
        }else{
            // An unknown channel fails at once through the same callback, with only msg filled.
            // A plain LoginResult, since Gson writes an anonymous subclass as null.
            LoginResult result = new LoginResult();
            result.msg = "不支持的登陆方式";
            callback.onResult(false, result);
        }
    }

    public static void logout(){
        for(LoginAdapter adapter : registeredAdapters.values()){
            adapter.logout();
        }
    }

    public static void registAdapter(String channel, LoginAdapter adapter){
        // A second registration under the same channel replaces the first adapter.
        registeredAdapters.put(channel, adapter);
    }
}
