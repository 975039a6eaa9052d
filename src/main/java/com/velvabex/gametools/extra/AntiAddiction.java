/*
 * Enforces the anti-addiction rules through two server calls and a repeating timer. checkPlayerID
 * posts the user ID to get its auth state, and it tries again a second later on failure or on a
 * bad reply. A success stores age, canPlay and the gap between server and device clocks, then
 * starts the hour check for players under 18; any other code pauses the game and opens the
 * real-name dialog. The dialog's submit sends the name and ID card, and a success resumes the
 * game. The three static fields are written by both replies and read by the timer.
 */
package com.velvabex.gametools.extra;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvabex.gametools.GTCore;
import com.velvabex.gametools.JavaScriptProxy;
import com.velvabex.gametools.R;
import com.velvabex.gametools.storage.GTStorage;
import com.velvabex.gametools.uitls.HTTPUtils;
import com.velvabex.gametools.uitls.Logger;
import com.velvabex.gametools.uitls.UIUtils;
import com.velvabex.gametools.uitls.Utils;
import com.velvabex.gametools.user.GTUser;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiAddiction {

    /**
     * The server's canPlay flag, read only by the timer, where true lets hour 20 pass quietly.
     */
    private static boolean canPlay;
    /**
     * The last age from either reply; under 18, checkAgeLimit starts the hour timer.
     */
    private static int age;
    /**
     * Server time minus device time in ms; for example, a server 5000 ms ahead gives +5000, which
     * the timer adds to the device clock.
     */
    private static long timeOffset;

    public static void checkPlayerID() {
        String channel = GTStorage.getStorage("INTERNAL_DISTRIBUTION_CHANNEL", "");
        // The listed channels return here with no server check at all.
        switch (channel) {
            case "ChuDian":
            case "XiaoQi":
            case "ZhangWan":
            case "ByteDanceXiaoShouBing":
            case "AiQu":
            case "ZhiQu":
            case "YiYuanGou":
                return;
        }

        // The registered SDK adapter can also turn the check off.
        if(!SDKManager.needCheckAntiAddiction()) {
            return;
        }

        JSONObject object = new JSONObject();
        // A failed put is only logged, and the request is still sent.
        try {
            object.put("userId", GTUser.UserID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HTTPUtils.httpPostWithAppid("https://game.example/default/user/getUserAuth", object, new HTTPUtils.HttpListener() {
            @Override
            public void onFail(JSONObject info) {
                // Tried again a second later on the main thread; each failure schedules one more
                // attempt.
                new Handler(Looper.getMainLooper()).postDelayed(new TimerTask() {
                    @Override
                    public void run() {
                        checkPlayerID();
                    }
                }, 1000);
            }

            @Override
            public void onSuccess(JSONObject info) {
                Logger.d("AntiAddiction", info.toString());
                try {
                    int code = info.getInt("code");
                    // Only code 0 carries data; any other code means the player must authenticate,
                    // so the game is paused and the dialog shown.
                    if (code == 0) {
                        info = info.getJSONObject("data");
                        age = info.getInt("age");
                        long serverTime = info.getLong("timestamp");
                        timeOffset = serverTime - System.currentTimeMillis();
                        canPlay = info.getBoolean("canPlay");
                        // Players aged 18 or over return from here with no timer.
                        checkAgeLimit();
                    } else {
                        pauseAndShowAuth();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).postDelayed(new TimerTask() {
                        @Override
                        public void run() {
                            checkPlayerID();
                        }
                    }, 1000);
                }

            }
        });
    }

    private static void startAgeTimer() {
        // Each call makes a new Timer thread; the first run is immediate, then it repeats every 10
        // s.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Calendar c = Calendar.getInstance();
                // The device clock is shifted to server time, then read in the device's time zone.
                c.setTime(new Date(System.currentTimeMillis() + timeOffset));
                int hour = c.get(Calendar.HOUR_OF_DAY);
                // The timer keeps running quietly while the hour is 20 and the server allowed play,
                // and while the main activity is stopped, so the modal shows at the first check
                // after the player comes back. Any other case stops it and shows the modal once.
                if (hour == 20 && canPlay) return;
                if (GTCore.getInstance().getGameActivity() == null) return;
                timer.cancel();
                // A true answer pauses the game and reopens authentication; false exits the app.
                UIUtils.showModal("提示", "根据《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，当前时间段禁止未成年人游戏。", "退出游戏", "重新认证", yes -> {
                    if (yes) {
                        pauseAndShowAuth();
                    } else {
                        Utils.exitApplication();
                    }
                });
            }
        }, 0, 10 * 1000);
    }

    private static boolean hideHintOnTouch(TextView tip, View v, MotionEvent event) {
        // Hides the error tip when a field is touched; returning false leaves the touch
        // unconsumed, so the field still takes focus and places its caret.
        tip.setVisibility(View.INVISIBLE);
        return false;
    }

    private static void onAuthResult(Dialog dialog, TextView tip, int code) {
        // Only 0 resumes the game and closes the dialog; -1, -2 and -3 all show the same failure
        // tip and leave the dialog open for another try.
        if (code == 0) {
            JavaScriptProxy.runJSCode("cc.game.resume()");
            dialog.dismiss();
        } else {
            tip.setText("提示：认证失败。请如实填写认证信息。");
            tip.setVisibility(View.VISIBLE);
        }
    }

    private static void submitAuthInput(EditText name, EditText idcard, Dialog dialog, TextView tip, View v) {
        String nameStr = name.getText().toString();
        String idcardStr = idcard.getText().toString();
        // These checks are local: the name must be non-empty and the ID card exactly 18
        // characters, and no request is sent until both pass.
        if (nameStr.length() <= 0) {
            tip.setText("提示：请输入真实姓名");
            tip.setVisibility(View.VISIBLE);
            return;
        }
        if (idcardStr.length() != 18) {
            tip.setText("提示：身份证格式错误");
            tip.setVisibility(View.VISIBLE);
            return;
        }
        sendRealNameAuth(nameStr, idcardStr, result -> onAuthResult(dialog, tip, result));
    }

    private static void showAuthDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_anti_addiction);
        // Neither back nor an outside tap closes it, so the game stays paused until a submit
        // succeeds.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tip = dialog.findViewById(R.id.tip);
        Button summit = dialog.findViewById(R.id.btn_summit);
        EditText name = dialog.findViewById(R.id.name_input);
        EditText idcard = dialog.findViewById(R.id.idcard_input);
        name.setOnTouchListener((v, event) -> hideHintOnTouch(tip, v, event));
        idcard.setOnTouchListener((v, event) -> hideHintOnTouch(tip, v, event));
        name.selectAll();
        name.requestFocus();
        summit.setOnClickListener(v -> submitAuthInput(name, idcard, dialog, tip, v));
    }

    private static void checkAgeLimit() {
        if (age < 18) {
            startAgeTimer();
        }
    }

    private static void pauseAndShowAuth() {
        // The stored main activity is null before its create and between its stop and its next
        // start; then this is tried again every second until it is back.
        Activity gameActivity = GTCore.getInstance().getMainActivityManager().getMainActivity();
        if (gameActivity == null) {
            new Handler(Looper.getMainLooper()).postDelayed(AntiAddiction::pauseAndShowAuth, 1000);
            return;
        }
        // The game script is paused first, so play stops even before the dialog appears on the UI
        // thread.
        JavaScriptProxy.runJSCode("cc.game.pause()");
        gameActivity.runOnUiThread(() -> showAuthDialog(gameActivity));
    }

    private static void sendRealNameAuth(String name, String idCard, RealNameAuthCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", GTUser.UserID);
            object.put("name", name);
            object.put("idcard", idCard);
            object.put("age", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HTTPUtils.httpPostWithAppid("https://game.example/default/user/auth", object, new HTTPUtils.HttpListener() {
            @Override
            public void onFail(JSONObject info) {
                callback.onResult(-1);
            }

            @Override
            public void onSuccess(JSONObject info) {
                Logger.d("PlayerCheck", info.toString());
                try {
                    int code = info.getInt("code");
                    if (code == 0) {
                        info = info.getJSONObject("data");
                        age = info.getInt("age");
                        long serverTime = info.getLong("timestamp");
                        timeOffset = serverTime - System.currentTimeMillis();
                        canPlay = info.getBoolean("canPlay");
                        // Reported before the age branch, so the dialog closes and the game
                        // resumes before the under-18 modal or the toast appears.
                        callback.onResult(0);
                        if (age < 18) {
                            // Any answer leads to checkAgeLimit, which starts the hour timer for
                            // this age.
                            UIUtils.showModal("防止沉迷限制提示", GTCore.getInstance().getMainActivityManager().getMainActivity().getString(R.string.young_agreement), "我同意防沉迷限制进入游戏", "", yes -> AntiAddiction.checkAgeLimit());
                        } else {
                            UIUtils.showToast("认证成功！", 1500);
                            checkAgeLimit();
                        }
                    } else if (code == 1) {
                        callback.onResult(-2);
                    } else if (code == 11) {
                        callback.onResult(-3);
                    } else {
                        callback.onResult(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResult(-1);
                }
            }
        });
    }

    private interface RealNameAuthCallback {
        void onResult(int code);
    }

    public interface Callback {
        void onResult(boolean quit);
    }
}
