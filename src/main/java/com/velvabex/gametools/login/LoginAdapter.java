package com.velvabex.gametools.login;

import android.app.Activity;

/**
 * 登录适配器
 */
public abstract class LoginAdapter {
    public abstract void init(Activity activity);

    public abstract void login(Callback callback);

    public abstract void logout();

    /**
     * Registers this adapter with LoginManager under the given channel name.
     */
    public void regist(String channel) {
        LoginManager.registAdapter(channel, this);
    }

    public interface Callback {
        void onResult(boolean success, LoginResult result);
    }
}
