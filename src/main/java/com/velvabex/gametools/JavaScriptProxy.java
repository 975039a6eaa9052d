/*
 * Static bridge between the game's JavaScript layer and Android services. JS calls these methods
 * for storage, clipboard, device info, vibration, dialogs, toasts, login and rewarded ads, and
 * results go back as JS source strings passed to runJSCode. runJSCode queues code in
 * pendingJsCodes until gameIsReady flushes it to the JSCodeRunner given to setJSCodeRunner; after
 * that, later code runs at once. The runner must be set before the flush, because queued code that
 * finds no runner is discarded with the queue. getPlatform schedules gameIsReady 100 ms later on
 * the main looper, and each gameIsReady call starts the game through GTCore.
 */
package com.velvabex.gametools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import com.velvabex.gametools.ad.AdManager;
import com.velvabex.gametools.ad.RewardedVideoAd;
import com.velvabex.gametools.bugly.BuglyHelper;
import com.velvabex.gametools.extra.AntiAddiction;
import com.velvabex.gametools.extra.SDKManager;
import com.velvabex.gametools.login.LoginManager;
import com.velvabex.gametools.login.LoginResult;
import com.velvabex.gametools.storage.GTStorage;
import com.velvabex.gametools.uitls.Logger;
import com.velvabex.gametools.uitls.UIUtils;
import com.velvabex.gametools.uitls.Utils;
import com.velvabex.gametools.user.GTUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class JavaScriptProxy {

    /**
     * Executes JS source on the game side. It stays null until setJSCodeRunner is called, and
     * while it is null both the flush and runJSCode skip every code.
     */
    private static JSCodeRunner jsCodeRunner;
    // JS code queued until the game is ready; null once it has been flushed
    private static List<String> pendingJsCodes = new ArrayList<>();

    /**
     * Builds a call to AppProxy.PROXY.callCallback with the callback name first and a comma before
     * each arg. Strings go between double quotes as they are, numbers and booleans become
     * literals, and anything else uses toString, so a JSONObject arrives as an object literal.
     * Example: callback cb with args {true, 5, "x"} gives
     * AppProxy.PROXY.callCallback("cb",true,5,"x"). A null args array gives just the name.
     */
    public static void callJSCallback(String callback, Object[] args) {
        StringBuilder sbParams = new StringBuilder();
        if (args != null) {
            for (Object arg : args) {
                sbParams.append(",");
                if (arg instanceof String) {
                    sbParams.append("\"");
                    sbParams.append(arg);
                    sbParams.append("\"");
                } else if (arg instanceof Number) {
                    sbParams.append(arg.toString());
                } else if (arg instanceof Boolean) {
                    sbParams.append(((Boolean) arg) ? "true" : "false");
                } else {
                    sbParams.append(arg.toString());
                }
            }
        }
        runJSCode("AppProxy.PROXY.callCallback(\"" + callback + "\"" + sbParams + ")");
    }

    /**
     * Reports a login outcome to JS as NativeLoginCallback with a JSON text holding success and
     * the serialized result. A null result becomes an empty object, and GTUser.OpenID is updated
     * only on success.
     */
    private static void sendLoginResult(String method, boolean success, LoginResult loginResult) {
        Logger.d("JavaScriptProxy", "login with method: %s %s result:%s",
                method, success ? "success" : "fail", Utils.toJson(loginResult));
        if(success){
            GTUser.OpenID = loginResult.openid;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("success", success);
            object.put("result", loginResult != null ? new JSONObject(Utils.toJson(loginResult)) : new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace(System.out);
        }
        // The JSON text is placed inside a single-quoted JS string argument, so its backslashes
        // and single quotes are escaped for that literal.
        runJSCode(String.format(Locale.CHINA, "AppProxy.onCallback('NativeLoginCallback','%s')",
                object.toString().replace("\\", "\\\\").replace("'", "\\'")));
    }

    /**
     * Target of the four-argument showModal; it ignores the button choice, so that overload sends
     * no answer to JS.
     */
    private static void onModalDismissed(boolean clickOK) {
    }

    public static void updateAPK(String url) {
        // 安装包升级
    }

    public static void exitApplication() {
        Utils.exitApplication();
    }

    /**
     * Passes the flag and its negation: true yields callCallback("cb",true,false) and false yields
     * callCallback("cb",false,true).
     */
    private static void fireCallbackWithResult(String callback, boolean value) {
        JavaScriptProxy.callJSCallback(callback, new Object[]{value, !value});
    }

    /**
     * Runs every queued code in arrival order, then nulls the queue so that runJSCode sends later
     * code straight to the runner. A second call skips the flush but still calls startGame again.
     * The returned platform name matches the one from getPlatform.
     */
    public static String gameIsReady() {
        if (pendingJsCodes != null) {
            for (String code : pendingJsCodes) {
                // Without a runner the queued code is not kept, because the queue is cleared below
                // in either case.
                if (jsCodeRunner != null) {
                    Logger.d("JavaScriptProxy", "run JS CODE:%s", code);
                    jsCodeRunner.run(code);
                }
            }
            pendingJsCodes.clear();
            pendingJsCodes = null;
        }
        GTCore.getInstance().startGame();
        return "Android";
    }

    /**
     * Returns the text of the first clip item, or an empty string when the clip is absent or
     * empty, or the item has no text.
     */
    public static String getClipboardData() {
        Activity activity = GTCore.getInstance().getMainActivityManager().getMainActivity();
        ClipboardManager clipboardManager = (ClipboardManager)
                activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence text = clip.getItemAt(0).getText();
            return text != null ? text.toString() : "";
        }
        return "";
    }

    public static String getDistributionChannel() {
        // Empty string when no channel has been stored; isPolicyOk, setUserId and both info
        // getters read this same key.
        return GTStorage.getStorage("INTERNAL_DISTRIBUTION_CHANNEL", "");
    }

    /**
     * Joins language and country with a hyphen: zh and CN give zh-CN, and a locale without a
     * country gives a trailing hyphen, such as en-.
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String region = locale.getCountry();
        return String.format(Locale.CHINA, "%s-%s", language, region);
    }

    /**
     * Starts from the SDK's extra info and adds appId, channel and distributionChannel, replacing
     * any keys of those names; scene is always 0. On a JSON error the options built so far are
     * returned.
     */
    public static String getLaunchOptionsSync() {
        JSONObject options = new JSONObject();
        try {
            JSONObject query = SDKManager.getExtraInfo();
            query.put("appId", GTStorage.getStorage("INTERNAL_STORAGE_APPID", ""));
            query.put("channel", GTUser.LaunchChannel);
            query.put("distributionChannel", GTStorage.getStorage("INTERNAL_DISTRIBUTION_CHANNEL", ""));
            options.put("query", query);
            options.put("scene", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("Proxy", "LaunchOption:" + options.toString());
        return options.toString();
    }

    public static String getPackageName() {
        Activity activity = GTCore.getInstance().getMainActivityManager().getMainActivity();
        return activity.getPackageName();
    }

    /**
     * Besides returning the platform name, this posts gameIsReady to the main thread 100 ms later.
     * The TimerTask serves only as the Runnable the Handler posts; no Timer is involved.
     */
    public static String getPlatform() {
        // 这里延时调用 gameIsReady
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                gameIsReady();
            }
        };
        mainHandler.postDelayed(timerTask, 100);
        return "Android";
    }

    /**
     * The storage overloads are chosen by the type of the default or value argument, and each
     * delegates to GTStorage with the same key.
     */
    public static boolean getStorage(String key, boolean defaultVal) {
        return GTStorage.getStorage(key, defaultVal);
    }

    public static void hideLoading() {
        UIUtils.hideLoading();
    }

    /**
     * The three listed distribution channels count as accepted without a stored flag. Every other
     * channel, including an empty one, depends on PRIVACY_POLICY, which defaults to false.
     */
    public static boolean isPolicyOk() {
        String channel = getDistributionChannel();
        switch (channel) {
            case "AiQu":
            case "YiYuanGou":
            case "XiaoQi":
                return true;
        }
        return GTStorage.getStorage("PRIVACY_POLICY", false);
    }

    public static boolean isRewardVideoAdReady() {
        return AdManager.isRewardVideoAdReady();
    }

    public static void login(String method) {
        Logger.d("JavaScriptProxy", "try login with method: %s", method);
        // The listener also carries the method name, so the log in sendLoginResult can tie the
        // result to its request.
        LoginManager.login(method, (success, result) -> sendLoginResult(method, success, result));
    }

    public static void logout() {
        LoginManager.logout();
    }

    public static void onAccountLogout() {
        runJSCode("AppProxy.onAccountLogout()");
    }

    /**
     * Before gameIsReady, code is appended to the queue in call order. After it, code runs at
     * once, or is skipped when no runner is set.
     */
    public static void runJSCode(String code) {
        if (pendingJsCodes == null) {
            if (jsCodeRunner != null) {
                jsCodeRunner.run(code);
            }
        } else {
            pendingJsCodes.add(code);
        }
    }

    public static void sendPayResult(boolean success, int money) {

        // Example: success with money 600 gives GA.IAP.onPayResult(true,600). The show event
        // follows, and both calls go through runJSCode, so they keep this order.
        runJSCode(String.format(Locale.CHINA, "GA.IAP.onPayResult(%s,%d)", success ? "true" : "false", money));
        runJSCode("cc.game.emit(cc.game.EVENT_SHOW)");
    }

    public static void setClipboardData(String content) {
        Activity activity = GTCore.getInstance().getMainActivityManager().getMainActivity();
        ClipboardManager manager = (ClipboardManager)
                activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("simple text", content);
        manager.setPrimaryClip(clip);
    }

    public static void setJSCodeRunner(JSCodeRunner runner) {
        jsCodeRunner = runner;
    }


    public static void setStorage(String key, boolean value) {
        GTStorage.setStorage(key, value);
    }

    /**
     * Stores the id, passes it and the distribution channel to the crash-report helper, and then
     * runs the anti-addiction check, in that order.
     */
    public static void setUserId(String UID) {
        Logger.d("JavaScriptProxy", "setUserId:" + UID);
        GTUser.UserID = UID;
        BuglyHelper.setUserId(UID);
        BuglyHelper.setChannel(getDistributionChannel());
        AntiAddiction.checkPlayerID();
    }

    public static void showBanner(String unitId) {
    }

    /**
     * Uses the game activity rather than the main activity, and builds the dialog on that
     * activity's UI thread. The dialog cannot be cancelled by back or by an outside touch, so the
     * close button is the only way to dismiss it.
     */
    public static void showCADPATip(){
        final Activity activity = GTCore.getInstance().getGameActivity();
        TimerTask runnable = new TimerTask() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, R.style.custom_dialog);
                dialog.setContentView(R.layout.dialog_cadpa);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                TextView content = dialog.findViewById(R.id.content);
                // The text comes from INTERNAL_CADPA_TIP when it is stored; otherwise the built-in
                // four-point notice is shown.
                content.setText(GTStorage.getStorage("INTERNAL_CADPA_TIP", "1）本游戏是一款玩法简单的合成类游戏，适用于16周岁及以上用户，建议未成年人在家长监护下使用游戏产品。\n" +
                        "2）本游戏基于架空的故事背景和幻想世界观，画面色彩鲜明，配乐明快，设置有两千多段主线剧情。游戏中虚构了部分角色及相关的人物，需要玩家通过合成完成顾客需要的订单获取金币，重建大火烧毁的餐厅；游戏能够锻炼手眼协调能力，益智益脑，适合大部分人日常放松游玩。\n" +
                        "3）根据国家相关要求，游戏中有实名认证系统，未通过实名认证的用户不可进入游戏；认证为未成年的用户除周五、周六、周日及法定节假日每日20时至21时外其他时间均不可进入游戏。\n" +
                        "4）本游戏以餐厅美食为主题，能够辅助培养玩家的手眼协调能力，有助于培养玩家简单的日常生活技能。游戏玩法简单，画面可爱，能够给玩家积极愉悦的情绪体验，增强玩家的自信心"));
                TextView btnClose = dialog.findViewById(R.id.btn_close);
                btnClose.setOnClickListener(v -> dialog.dismiss());
            }
        };
        activity.runOnUiThread(runnable);
    }

    public static void showFullScreenVideoAd() {
    }

    public static void showInterstitialAd() {
    }

    public static void showLoading(String title) {
        UIUtils.showLoading(title);
    }

    public static void showModal(String title, String content, String cancel, String confirm) {
        // The result goes to onModalDismissed, so this overload gives JS no answer; the overload
        // that takes a callback name relays one.
        UIUtils.showModal(title, content, cancel, confirm, JavaScriptProxy::onModalDismissed);
    }


    public static void showNativeAd(String unitId) {
    }

    /**
     * Forwards the ad outcome to the callback as one JSON object: shown from everPlayed, reward
     * from rewardVerify, errorCode always 0, errorMsg empty, and the listener's code under ecpm.
     */
    public static void showRewardVideoAd(String unitId, String callback) {
        Logger.d("Proxy", "try to show reward video ad. callbackkey:%s", callback);

        AdManager.showRewardVideoAd(new RewardedVideoAd.AdListener() {
            @Override
            public void onResult(boolean rewardVerify, boolean everPlayed, int code) {
                Logger.d("JavaScriptProxy", "激励视频回调：%b %b %d", rewardVerify, everPlayed, code);
                JSONObject object = new JSONObject();
                try {
                    object.put("shown", everPlayed);
                    object.put("reward", rewardVerify);
                    object.put("errorCode", 0);
                    object.put("errorMsg", "");
                    object.put("ecpm", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callJSCallback(callback, new Object[]{object });
                // A toast follows only when the ad never played; the callback has already been
                // sent in either case.
                if(!everPlayed){
                    // 没有看过广告，提醒一下
                    if(getLanguage().contains("zh")){
                        showToast("暂无合适的广告，请稍后再试");
                    }else {
                        showToast("No ads, please try again later.");
                    }
                }
            }
        });
    }

    public static void hideBanner() {

    }

    public static void hideNativeAd() {

    }

    public static void sendEvent(String eventName, String data) {

    }

    public static String getStorage(String key, String defaultVal) {
        return GTStorage.getStorage(key, defaultVal);
    }

    public static void setStorage(String key, String val) {
        GTStorage.setStorage(key, val);
    }

    public static void showModal(String title, String message, String cancel, String confirm, String callback) {
        Logger.d("Proxy", "showModal " + message);
        // The button result ok is relayed through fireCallbackWithResult, so JS receives both ok
        // and its negation.
        UIUtils.showModal(title, message, cancel, confirm, (ok) -> JavaScriptProxy.fireCallbackWithResult(callback, ok));
    }

    public static int getStorage(String key, int defaultVal) {
        return GTStorage.getStorage(key, defaultVal);
    }

    public static void setStorage(String key, int val) {
        GTStorage.setStorage(key, val);
    }

    public static float getStorage(String key, float defaultVal) {
        return GTStorage.getStorage(key, defaultVal);
    }

    public static void setStorage(String key, float val) {
        GTStorage.setStorage(key, val);
    }

    public static long getStorage(String key, long defaultVal) {
        return GTStorage.getStorage(key, defaultVal);
    }

    public static void setStorage(String key, long val) {
        GTStorage.setStorage(key, val);
    }

    public static Set<String> getStorage(String key, Set<String> defaultVal) {
        return GTStorage.getStorage(key, defaultVal);
    }

    public static void setStorage(String key, Set<String> val) {
        GTStorage.setStorage(key, val);
    }

    public static void showToast(String title, int duration) {
        UIUtils.showToast(title, duration);
    }

    /**
     * A message starting with { is read as JSON and its title is shown. If parsing or the title
     * lookup fails, the raw text is shown instead. The toast lasts 1500 ms.
     */
    public static void showToast(String message) {
        if (message.startsWith("{")) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                message = jsonObject.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // For this exact message, ignoring case, a console.log call is also run through the JS
        // queue before the toast.
        if (message.equalsIgnoreCase("下单失败")) {
            runJSCode("console.log()");
        }

        UIUtils.showToast(message, 1500);
    }

    /**
     * The safe area defaults to zero insets over the full screen size. On API 28 and above, cutout
     * insets replace the zero insets and are taken off the screen size, but only when the root
     * insets and a cutout exist; before the view is attached the insets are null and the defaults
     * stay. pixelRatio is always 1 and statusBarHeight is always 0.
     */
    public static String getSystemInfoSync() {
        JSONObject options = new JSONObject();

        try {
            // All sizes come from the main activity's display metrics, so width and height are in
            // pixels.
            Activity activity = GTCore.getInstance().getMainActivityManager().getMainActivity();
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            options.put("SDKVersion", "1.0.0");
            options.put("brand", Build.BRAND);
            options.put("model", Build.MODEL);
            options.put("pixelRatio", 1);
            options.put("platform", "Android");
            options.put("screenHeight", height);
            options.put("screenWidth", width);
            options.put("statusBarHeight", 0);
            options.put("system", "Android");
            options.put("version", "");
            options.put("windowHeight", height);
            options.put("windowWidth", width);
            options.put("appName", "");
            JSONObject safeArea = new JSONObject();
            safeArea.put("left", 0);
            safeArea.put("right", 0);
            safeArea.put("top", 0);
            safeArea.put("bottom", 0);
            safeArea.put("width", width);
            safeArea.put("height", height);
            // Worked example: a 1080 by 2340 screen with a top inset of 80 and every other inset 0
            // gives top 80, width 1080 and height 2260.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                View decorView = activity.getWindow().getDecorView();
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (null != displayCutout) {
                        safeArea.put("left", displayCutout.getSafeInsetLeft());
                        safeArea.put("right", displayCutout.getSafeInsetRight());
                        safeArea.put("top", displayCutout.getSafeInsetTop());
                        safeArea.put("bottom", displayCutout.getSafeInsetBottom());
                        safeArea.put("width", width - displayCutout.getSafeInsetLeft() - displayCutout.getSafeInsetRight());
                        safeArea.put("height", height - displayCutout.getSafeInsetTop() - displayCutout.getSafeInsetBottom());
                    }
                }
            }
            options.put("safeArea", safeArea);


            options.put("distributionChannel", GTStorage.getStorage("INTERNAL_DISTRIBUTION_CHANNEL", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.d("Proxy", "SystemInfo:" + options.toString());
        return options.toString();
    }

    @SuppressLint("MissingPermission")
    public static void vibrate(int millis) {
        Activity activity = GTCore.getInstance().getMainActivityManager().getMainActivity();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millis);
    }

    @SuppressLint("MissingPermission")
    public static void vibrateLong() {
        Activity activity = GTCore.getInstance().getMainActivityManager().getMainActivity();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(400);
    }

    @SuppressLint("MissingPermission")
    public static void vibrateShort() {
        Activity activity = GTCore.getInstance().getMainActivityManager().getMainActivity();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(15);
    }

    /**
     * Set through setJSCodeRunner. It receives every JS source string, both the flushed queue
     * entries and the later direct calls.
     */
    public interface JSCodeRunner {
        void run(String code);
    }
}
