/*
 * Connects the WsdkManger account SDK to the game's LoginAdapter contract. init registers
 * listeners for login, logout and account switch. login either answers at once from the cached
 * currentUser, or stores the caller's callback and opens the SDK login screen; the SDK login
 * listener then posts the user's credentials to a verification endpoint and reports the server's
 * verdict through that stored callback. Logout and account switches clear or replace currentUser
 * and notify the JavaScript side, and login refuses to run until AiquSdkAdapter has set its shared
 * initialized flag.
 */
package com.velvabex.aiqu.aiquadapter;

import android.app.Activity;

import com.velvabex.gametools.GTCore;
import com.velvabex.gametools.JavaScriptProxy;
import com.velvabex.gametools.login.LoginAdapter;
import com.velvabex.gametools.login.LoginResult;
import com.velvabex.gametools.uitls.HTTPUtils;
import com.velvabex.gametools.uitls.Logger;
import com.sum.wsdk.WsdkManger;
import com.sum.wsdk.domain.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AiquLoginAdapter extends LoginAdapter {

    /**
     * Holds the callback from the latest login call that reached the SDK; the login listener
     * reports through it, and an SDK login success arriving while it is null is ignored.
     */
    private Callback loginCallback = null;
    /**
     * In the shown code this is set only by a successful account switch and cleared by logout or a
     * failed switch; while non-null, login answers immediately without showing the SDK screen or
     * contacting the verification endpoint.
     */
    private UserInfo currentUser;

    @Override
    public void init(Activity context) {
        Logger.d("爱趣登录", "初始化...");

        // These listeners must be registered before login is called, because login only launches
        // the SDK screen and relies on this listener to deliver the outcome.
        WsdkManger.getInstance(context).setLoginLinstener(new WsdkManger.LoginLinstener() {

            @Override
            public void onSuccess(UserInfo userInfo) {

                if (loginCallback != null) {

                    /*
                     * 将用户名、token和登录时间发送到服务器进行校验
                     */
                    JSONObject jsonObject = new JSONObject();

                    // A JSONException here is only printed, so the request is still sent with
                    // whichever fields were added before the failure.
                    try {
                        jsonObject.put("username", userInfo.getUsername());
                        jsonObject.put("token", userInfo.getToken());
                        jsonObject.put("logintime", userInfo.getLogin_time());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    HTTPUtils.httpPostWithAppid("https://verify.example/default/aiqu/verification", jsonObject, new HTTPUtils.HttpListener() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            Logger.d("爱趣登录", jsonObject.toString());

                            try {
                                // getInt throws if "code" is missing or not numeric, which lands
                                // in the catch below and reports code "-2".
                                int code = jsonObject.getInt("code");
                                LoginResult loginResult = new LoginResult();

                                // Code 0 means verified, and the username becomes both openid and
                                // nickname; any other value, for example 3 with msg "expired", is
                                // passed back as code "3" with that message.
                                if (code == 0) {
                                    loginResult.openid = userInfo.getUsername();
                                    loginResult.nickname = userInfo.getUsername();
                                    loginCallback.onResult(true, loginResult);
                                } else {
                                    loginResult.code = String.valueOf(code);
                                    loginResult.msg = jsonObject.getString("msg");

                                    loginCallback.onResult(false, loginResult);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LoginResult loginResult = new LoginResult();
                                // "-2" marks an unreadable verification response, while "-1" is
                                // used for transport failures, SDK login failures and an
                                // uninitialized SDK.
                                loginResult.code = "-2";
                                loginResult.msg = "用户信息校验失败";

                                loginCallback.onResult(false, loginResult);
                            }
                        }

                        @Override
                        public void onFail(JSONObject errJson) {
                            Logger.d("爱趣登录", "用户校验接口访问失败：%s", errJson.toString());
                            LoginResult loginResult = new LoginResult();
                            loginResult.code = "-1";
                            loginResult.msg = "用户校验接口访问失败";

                            loginCallback.onResult(false, loginResult);
                        }
                    });
                }
            }

            @Override
            public void onFailed(String msg) {
                // An SDK login failure forwards the SDK's own message with code "-1".
                Logger.d("爱趣登录", "登录失败：%s", msg);
                LoginResult loginResult = new LoginResult();
                loginResult.code = "-1";
                loginResult.msg = msg;
                loginCallback.onResult(false, loginResult);
            }
        });

        WsdkManger.getInstance(context).setLoginOutLinstener(new WsdkManger.LoginOutLinstener() {
            @Override
            public void onSuccess() {
                Logger.d("爱趣登录", "账号登出");
                // Clearing the cache makes the next login call open the SDK screen again.
                currentUser = null;
                JavaScriptProxy.onAccountLogout();
            }

            @Override
            public void onFailed() {

            }
        });

        WsdkManger.getInstance(context).setSwitchUserLinstener(new WsdkManger.SwitchUserLinstener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Logger.d("爱趣登录", "账号切换");
                // The switched account is cached, so after the game is told to log out, its next
                // login call returns this user directly.
                currentUser = userInfo;
                JavaScriptProxy.onAccountLogout();
            }

            @Override
            public void onFailed() {
                Logger.d("爱趣登录", "账号切换失败");
                currentUser = null;
                JavaScriptProxy.onAccountLogout();
            }
        });
    }

    @Override
    public void login(final Callback callback) {

        // initialized is set by AiquSdkAdapter's init listener; until then every login call fails
        // with code "-1" and a retry-later message.
        if (AiquSdkAdapter.initialized){
            if (currentUser != null){
                LoginResult loginResult = new LoginResult();
                loginResult.nickname = currentUser.getUsername();
                loginResult.openid = currentUser.getUsername();
                callback.onResult(true, loginResult);
            }else {
                // The callback is stored before the screen is launched so the login listener can
                // find it; a second login call made before the first one completes replaces it.
                loginCallback = callback;
                final Activity activity = GTCore.getInstance().getGameActivity();
                // runOnUiThread posts the SDK login call to the game activity's main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WsdkManger.getInstance(activity).login(activity);
                    }
                });
            }
        }else {
            LoginResult loginResult = new LoginResult();
            loginResult.code = "-1";
            loginResult.msg = "SDK正在初始化，请稍后再试";
            callback.onResult(false, loginResult);
        }
    }

    @Override
    public void logout() {
        // Logout only asks the SDK to log out; currentUser is cleared and the game is notified
        // when the logout listener registered in init fires.
        Activity activity = GTCore.getInstance().getGameActivity();
        WsdkManger.getInstance(activity).LoginOut(activity);
    }
}
