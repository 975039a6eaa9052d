/*
 * Initializes the WsdkManger SDK, connects its init, exit and payment callbacks to the game
 * framework, and forwards role data to it. registerAdapters creates this adapter and registers the
 * login, IAP and ad adapters. initWithCallback installs every listener before it calls the SDK's
 * init. On success it sets the static initialized flag that AiquLoginAdapter.login checks and then
 * invokes the framework callback; on failure it shows a retry modal that calls init again.
 * isMustWaitInit always returns true.
 */
package com.velvabex.aiqu.aiquadapter;

import android.app.Activity;

import com.velvabex.gametools.GTCore;
import com.velvabex.gametools.JavaScriptProxy;
import com.velvabex.gametools.ad.AdManager;
import com.velvabex.gametools.extra.SDKAdapter;
import com.velvabex.gametools.iap.IAPManager;
import com.velvabex.gametools.uitls.Logger;
import com.velvabex.gametools.uitls.UIUtils;
import com.velvabex.gametools.uitls.Utils;
import com.sum.wsdk.WsdkManger;
import com.sum.wsdk.domain.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

import adapters.AiquAdAdapter;
import adapters.AiquIAPAdapter;

public class AiquSdkAdapter extends SDKAdapter {

    /**
     * Static so AiquLoginAdapter can read it without an instance; it is only ever set to true, and
     * nothing shown resets it.
     */
    protected static boolean initialized = false;
    protected boolean waitForInit = true;
    /**
     * 注册SDK、登录、支付与广告适配器
     */

    protected static void registerAdapters() {

        new AiquSdkAdapter();
        // Registers the login adapter under the name "AiQu".
        new AiquLoginAdapter().regist("AiQu");

        IAPManager.registAdapter(new AiquIAPAdapter());
        AdManager.registAdapter(new AiquAdAdapter());
    }

    @Override
    public void init(Activity context) {

    }

    @Override
    public void initWithCallback(Activity activity, Callback callback) {

        // The listeners are set before the init call at the end of this method so the init outcome
        // cannot arrive before a listener exists.
        WsdkManger.getInstance(activity).setInitLinstener(new WsdkManger.InitLinstener() {
            @Override
            public void onSuccess() {
                Logger.d("爱趣", "初始化成功");
                initialized = true;
                // callback runs only on success. A retry reuses this same listener, so callback
                // still fires once a retried init succeeds.
                callback.onResult();
            }

            @Override
            public void onFailed() {
                Logger.d("爱趣", "初始化失败");
                UIUtils.showModal("提示", "SDK初始化失败，请重试", "", "重试", new UIUtils.ShowModalCallback() {
                    @Override
                    public void onResult(boolean confirm) {
                        // The retry ignores the confirm flag and uses the game activity rather
                        // than the activity passed to this method.
                        WsdkManger.getInstance(GTCore.getInstance().getGameActivity()).init(GTCore.getInstance().getGameActivity());
                    }
                });
            }
        });

        WsdkManger.getInstance(activity).setExitLinstener(new WsdkManger.ExitLinstener() {
            @Override
            public void onSuccess() {
                // The process ends here once the SDK reports that the exit dialog succeeded.
                System.exit(0);
            }

            @Override
            public void onFailed() {

            }
        });

        WsdkManger.getInstance(activity).setPayLinstener(new WsdkManger.PayLinstener() {
            @Override
            public void onFailed(String msg) {
                Logger.d("爱趣", "支付失败：%s", msg);
                UIUtils.showToast(String.format("支付失败:%s", msg));
            }

            @Override
            public void onCancel(String msg) {
                Logger.d("爱趣", "支付取消：%s", msg);
                UIUtils.showToast("支付已取消");
            }

            @Override
            public void onSuccess(String msg) {
                Logger.d("爱趣", "支付成功");
                // Success sends true with the fixed value 160 to JavaScript; failures and
                // cancellations only show a toast and send no result.
                JavaScriptProxy.sendPayResult(true, 160);
            }
        });

        try {
            WsdkManger.getInstance(activity).init(activity);
        } catch (Exception e) {
            Logger.d("爱趣", "初始化出现异常");
            e.printStackTrace();
            UIUtils.showModal("提示", "SDK初始化失败", "", "点击重试", new UIUtils.ShowModalCallback() {
                @Override
                public void onResult(boolean confirm) {
                    WsdkManger.getInstance(GTCore.getInstance().getGameActivity()).init(GTCore.getInstance().getGameActivity());
                }
            });
        }
    }

    @Override
    public boolean exitApplication() {
        Activity activity = GTCore.getInstance().getGameActivity();
        // Returns true right after showing the SDK exit dialog; the process exits only from the
        // exit listener.
        WsdkManger.getInstance(activity).showExitDialod(activity);

        return true;
    }

    @Override
    public boolean isMustWaitInit() {
        return true;
    }

    @Override
    public void reportGameRoleInfo(String roleInfo) {
        try {
            JSONObject jsonObject = new JSONObject(roleInfo);

            // Each key is filled from the other when it is empty. For example, gameArea "" with
            // gameAreaId "7" reports both server name and id as "7"; if both are empty the report
            // is only logged. A missing key throws JSONException and skips the report.
            String gameArea = jsonObject.getString("gameArea");
            if (gameArea.length() == 0){
                jsonObject.put("gameArea", jsonObject.getString("gameAreaId"));
            }

            String gameAreaId = jsonObject.getString("gameAreaId");
            if (gameAreaId.length() == 0){
                jsonObject.put("gameAreaId", jsonObject.getString("gameArea"));
            }

            if (jsonObject.getString("gameAreaId").length() == 0){
                Logger.e("爱趣", "角色信息上报异常:%s", roleInfo);
            }else {
                RoleInfo info = new RoleInfo();
                info.setServerId(jsonObject.getString("gameAreaId"));
                info.setServerName(jsonObject.getString("gameArea"));
                info.setRoleId(jsonObject.getString("roleId"));
                info.setRoleName(jsonObject.getString("roleName"));

                String levelString = jsonObject.getString("roleLevel");
                // A level of "-1" is sent as "1"; every other value passes through unchanged.
                if (levelString.contentEquals("-1")){
                    levelString = "1";
                }

                info.setRoleLevel(levelString);

                Logger.d("爱趣", "上报角色信息:%s", Utils.toJson(info));

                Activity activity = GTCore.getInstance().getGameActivity();
                WsdkManger.getInstance(activity).setRoleInfo(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
