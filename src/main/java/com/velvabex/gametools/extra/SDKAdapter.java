/*
 * Base for channel SDK hooks; constructing any subclass registers it with SDKManager at once. By
 * default, initWithCallback calls back immediately, waiting is needed only when a subclass sets
 * initPending, exit is not handled, anti-addiction checks stay on, extra info is an empty object,
 * and role reports are ignored.
 */
package com.velvabex.gametools.extra;

import android.app.Activity;

import org.json.JSONObject;

public abstract class SDKAdapter {
    protected boolean initPending = false;

    public SDKAdapter() {
        SDKManager.registerAdapter(this);
    }

    /**
     * 初始化SDK
     */
    public abstract void init(Activity activity);

    /**
     * 带回调的初始化, 默认直接回调
     */
    public void initWithCallback(Activity activity, SDKAdapter.Callback callback) {
        callback.onResult();
    }

    /**
     * 是否必须等待SDK初始化完成
     */
    public boolean isMustWaitInit() {
        return initPending;
    }

    /**
     * 渠道需要退出时, 重写这个方法
     *
     * @return 默认返回false
     */
    public boolean exitApplication() {
        // Returning false leaves exiting to the caller.
        return false;
    }

    /**
     * 是否需要检查反沉迷系统
     */
    public boolean needCheckAntiAddiction() {
        return true;
    }

    /**
     * 返回额外信息
     */
    public JSONObject getExtraInfo() {
        return new JSONObject();
    }

    public interface Callback {
        void onResult();
    }

    /**
     * 汇报玩家角色信息, 默认不做处理
     */
    public void reportGameRoleInfo(String serverName) {

    }
}
