/*
 * Stand-in for the AiQu channel SDK, a sign-in and billing service that is not rebuilt here.
 * Plain: init succeeds (posted to the main thread); login signs in the account named by the
 * system property "wsdk.account" (a fresh token and the login time each time) and fails when none
 * is set; logout succeeds; the exit dialog asks to confirm; role info is kept and logged; every
 * payment answers unpaid.
 * switchAccount is what the SDK's own account UI does when the player changes accounts.
 */
package com.sum.wsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.sum.wsdk.domain.RoleInfo;
import com.sum.wsdk.domain.UserInfo;

import java.util.UUID;

public class WsdkManger {
    public static final String ACCOUNT_PROPERTY = "wsdk.account";

    private static WsdkManger instance;

    private InitLinstener initLinstener;
    private ExitLinstener exitLinstener;
    private PayLinstener payLinstener;
    private LoginLinstener loginLinstener;
    private LoginOutLinstener loginOutLinstener;
    private SwitchUserLinstener switchUserLinstener;
    private RoleInfo roleInfo;

    private WsdkManger() {
    }

    public static synchronized WsdkManger getInstance(Context context) {
        if (instance == null) {
            instance = new WsdkManger();
        }
        return instance;
    }

    public void setInitLinstener(InitLinstener listener) {
        initLinstener = listener;
    }

    public void setExitLinstener(ExitLinstener listener) {
        exitLinstener = listener;
    }

    public void setPayLinstener(PayLinstener listener) {
        payLinstener = listener;
    }

    public void setLoginLinstener(LoginLinstener listener) {
        loginLinstener = listener;
    }

    public void setLoginOutLinstener(LoginOutLinstener listener) {
        loginOutLinstener = listener;
    }

    public void setSwitchUserLinstener(SwitchUserLinstener listener) {
        switchUserLinstener = listener;
    }

    /**
     * Reports success once the caller's turn on the main thread is over, as an SDK that
     * initialises in the background does.
     */
    public void init(Activity activity) {
        new Handler(Looper.getMainLooper()).post(initLinstener::onSuccess);
    }

    public void login(Activity activity) {
        String account = System.getProperty(ACCOUNT_PROPERTY, "");
        if (account.isEmpty()) {
            loginLinstener.onFailed("未登录爱趣账号");
        } else {
            loginLinstener.onSuccess(signIn(account));
        }
    }

    public static void switchAccount(String account) {
        if (account == null || account.isEmpty()) {
            instance.switchUserLinstener.onFailed();
        } else {
            instance.switchUserLinstener.onSuccess(signIn(account));
        }
    }

    private static UserInfo signIn(String account) {
        return new UserInfo(account, UUID.randomUUID().toString(), String.valueOf(System.currentTimeMillis() / 1000));
    }

    public void LoginOut(Activity activity) {
        loginOutLinstener.onSuccess();
    }

    public void showExitDialod(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> exitLinstener.onSuccess())
                .setNegativeButton("取消", (dialog, which) -> exitLinstener.onFailed())
                .show();
    }

    public void setRoleInfo(RoleInfo info) {
        roleInfo = info;
        Log.i("wsdk", "setRoleInfo " + new Gson().toJson(roleInfo));
    }

    /**
     * No payment can be made here: every order answers unpaid.
     */
    public void pay(Activity activity, String orderInfo) {
        Log.i("wsdk", "pay " + orderInfo);
        payLinstener.onFailed("无法完成支付");
    }

    public interface InitLinstener {
        void onSuccess();

        void onFailed();
    }

    public interface ExitLinstener {
        void onSuccess();

        void onFailed();
    }

    public interface PayLinstener {
        void onFailed(String msg);

        void onCancel(String msg);

        void onSuccess(String msg);
    }

    public interface LoginLinstener {
        void onSuccess(UserInfo userInfo);

        void onFailed(String msg);
    }

    public interface LoginOutLinstener {
        void onSuccess();

        void onFailed();
    }

    public interface SwitchUserLinstener {
        void onSuccess(UserInfo userInfo);

        void onFailed();
    }
}
