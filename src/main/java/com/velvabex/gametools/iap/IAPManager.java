/*
 * Runs the in-app purchase flow between the JS layer, an order server and the registered pay
 * adapters. init loads the product list into productInfos and retries every three seconds until it
 * succeeds. A JS order request is accepted only for a product already in that map; a dialog then
 * shows the product's name and price and lets the user pick a pay method. The chosen button
 * creates a server order, hands the order id to JS and the returned params to the adapter for that
 * method, and onPayResult reports the outcome back to JS and the user. requestPay skips the server
 * and the dialog, sending an order straight to an adapter chosen by the stored distribution
 * channel.
 */
package com.velvabex.gametools.iap;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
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

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内购管理器
 */
public final class IAPManager {
    /**
     * Tells the pay dialog whether the server order was created, so the dialog closes only on
     * success.
     */
    interface PlaceOrderCallback {
        void onResult(boolean success);
    }

    /**
     * When set, only the createOrder endpoint switches to the alternate host and port; the product
     * list always comes from the main host.
     */
    private static boolean debugServer = false;

    public static void enableDebugServer() {
        debugServer = true;
    }

    /**
     * Keyed by each adapter's PayMethod code. payMethods holds the same codes and is what the
     * dialog buttons check before ordering.
     */
    private static final Map<Integer, IAPAdapter> payAdapters = new HashMap<>();
    private static final Set<Integer> payMethods = new HashSet<>();
    /**
     * Filled from the server by productId. A JS order for a product missing here is refused, so
     * the dialog can read its name and price.
     */
    private static final Map<String, IAPProductInfomation> productInfos = new HashMap<>();

    public static void init() {
        queryProductInfo();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * On failure the dialog stays open so the user can retry or pick another method. Because the
     * dismiss is posted to the activity's UI thread, it works from whichever thread the order
     * callback arrives on.
     */
    private static void dismissDialogOnResult(Activity activity, Dialog dialog, boolean success) {
        if (success) {
            activity.runOnUiThread(dialog::dismiss);
        }
    }

    /**
     * Orders only when pay method code 2 is registered; otherwise it shows a toast and creates no
     * order.
     */
    private static void onWechatPayClicked(IAPPayOptions payData, Activity activity, Dialog dialog, View view) {
        if (payMethods.contains(2)) {
            createOrder(payData, 2, success -> dismissDialogOnResult(activity, dialog, success));
        } else {
            UIUtils.showToast("暂不支持");
        }
    }

    /**
     * Prefers method 10 and falls back to method 2, so this button still orders through method 2
     * when 10 is not registered.
     */
    private static void onAlipayClicked(IAPPayOptions payData, Activity activity, Dialog dialog, View view) {
        if (payMethods.contains(10)) {
            createOrder(payData, 10, success -> dismissDialogOnResult(activity, dialog, success));
        } else if (payMethods.contains(2)) {
            createOrder(payData, 2, success -> dismissDialogOnResult(activity, dialog, success));
        } else {
            UIUtils.showToast("暂不支持");
        }
    }

    /**
     * Switches to the main activity's UI thread, notifies JS with the result and the method code,
     * then shows a success toast or one that carries the failure message.
     */
    public static void onPayResult(int payMethod, boolean result, String message) {
        Activity activity = GTCore.getInstance().getMainActivityManager().getMainActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JavaScriptProxy.sendPayResult(result, payMethod);
                if (result) {
                    UIUtils.showToast("支付成功");
                } else {
                    UIUtils.showToast(String.format(Locale.CHINA, "支付失败(%s)", message));
                }
            }
        });
    }

    /**
     * Requires productInfos to hold payData.product; handleOrderRequestFromJs checks this before
     * posting the call, and the name and price below are read from that entry.
     */
    private static void showPayDialog(IAPPayOptions payData, Activity activity) {
        // 查询产品信息
        IAPProductInfomation productsInfo = productInfos.get(payData.product);

        final Dialog pluginPayDailog = new Dialog(activity, R.style.custom_dialog);
        pluginPayDailog.setContentView(R.layout.dialog_paymethod);
        // Back presses and outside taps are blocked, so the dialog closes only through the close
        // button or a successful order.
        pluginPayDailog.setCancelable(false); // 设置Dialog不可取消
        pluginPayDailog.setCanceledOnTouchOutside(false);
        pluginPayDailog.show();
        View buttonClose = pluginPayDailog.findViewById(R.id.button_close);
        buttonClose.setOnClickListener((View v) -> dismissDialog(pluginPayDailog, v));

        // 设置商品名称和金额
        TextView description = pluginPayDailog.findViewById(R.id.description);
        description.setText(productsInfo.productName);
        TextView price = pluginPayDailog.findViewById(R.id.price);
        // Price is stored in hundredths of a yuan; for example, 648 is shown as ￥6.48.
        price.setText(String.format(Locale.CHINA, "￥%.2f", productsInfo.price / 100f));

        View button_wechat_pay = pluginPayDailog.findViewById(R.id.button_wechat_pay);
        View button_alipay = pluginPayDailog.findViewById(R.id.button_alipay);

        // 微信支付
        button_wechat_pay.setOnClickListener((View v) -> onWechatPayClicked(payData, activity, pluginPayDailog, v));

        // 支付宝，如果有支付宝走支付宝，没有尝试使用微信支付
        button_alipay.setOnClickListener((View v) -> onAlipayClicked(payData, activity, pluginPayDailog, v));
    }

    /**
     * 生成服务端订单
     * <p>
     * 获取订单号之后自动调用 requestPay
     */
    private static void createOrder(IAPPayOptions params, int payMethod, PlaceOrderCallback callback) {
        // If building the arguments throws JSONException, nothing is posted, no loading indicator
        // appears and the callback is never called.
        try {
            JSONObject createOrderArgs = new JSONObject();
            createOrderArgs.put("openid", GTUser.OpenID);
            createOrderArgs.put("productId", params.product);
            createOrderArgs.put("productNum", params.amount);
            createOrderArgs.put("paymentMode", payMethod);
            // extra is a Gson JsonObject, so it is copied into an org.json object through its JSON
            // text before being nested under the extra key.
            if (params.extra != null) {
                // 补充透传参数
                createOrderArgs.put("extra", new JSONObject(params.extra.toString()));
            }

            Logger.d("IAPManager", "下单参数: %s", Utils.toJson(createOrderArgs));

            // The loading indicator is hidden for every server outcome: by the finally block for
            // responses and directly in onFail.
            UIUtils.showLoading("生成订单...");
            // 下单
            HTTPUtils.httpPostWithAppid(debugServer ? "https://game.example:8502/default/product/createOrder" : "https://game.example/default/product/createOrder", createOrderArgs,
                    new HTTPUtils.HttpListener() {
                        @Override
                        public void onSuccess(JSONObject res) {
                            try {
                                // A non-zero code is turned into an exception so it shares the
                                // catch path with missing fields and a missing adapter.
                                if (res.getInt("code") != 0)
                                    throw new Exception("code!=0");
                                JSONObject data = res.getJSONObject("data");
                                String orderId = data.getString("orderId");

                                // 通知JS订单号
                                JavaScriptProxy.runJSCode(String.format(Locale.CHINA, "GA.IAP.onPlaceOrder('%s')", orderId));

                                // 拉取支付SDK
                                IAPAdapter adapter = payAdapters.get(payMethod);
                                // A missing adapter for payMethod throws here and lands in the
                                // catch after JS has already received the order id; the toast then
                                // shows code 0.
                                Objects.requireNonNull(adapter);
                                // The server's params string goes unchanged to the adapter, which
                                // starts the actual payment.
                                adapter.requestPay(data.getString("params"));
                                callback.onResult(true); // 下单成功关闭选择框
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.d("IAPManager", "下单失败:%s", res.toString());
                                // Example: a response with code 3 gives the toast code 3; a
                                // response without a code gives 999.
                                int code;
                                try {
                                    code = res.getInt("code");
                                } catch (JSONException ex) {
                                    e.printStackTrace();
                                    code = 999;
                                }
                                UIUtils.showToast(String.format(Locale.CHINA, "生成订单失败(%d)", code));
                                callback.onResult(false); // 下单失败不关闭选择框
                            } finally {
                                UIUtils.hideLoading();
                            }
                        }

                        @Override
                        public void onFail(JSONObject res) {
                            Logger.d("IAPManager", "下单失败:%s", res.toString());
                            UIUtils.hideLoading();
                            UIUtils.showToast("生成订单失败");
                            callback.onResult(false); // 下单失败不关闭选择框
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each item in the data array is parsed with Gson and stored by productId, so a repeated id
     * keeps the last one parsed. Items parsed before a failure stay in the map.
     */
    public static void queryProductInfo() {
        // 向服务端请求商品信息
        HTTPUtils.httpPostWithAppid(
                "https://game.example/default/product/getProductList",
                new JSONObject(),
                new HTTPUtils.HttpListener() {
                    @Override
                    public void onSuccess(JSONObject res) {
                        try {
                            if (res.getInt("code") != 0)
                                throw new Exception("获取商品信息失败");
                            JSONArray array = res.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                IAPProductInfomation info = Utils.gson().fromJson(array.get(i).toString(), IAPProductInfomation.class);
                                productInfos.put(info.productId, info);
                            }
                        } catch (Exception e) {
                            // Any failure, from a non-zero code to a bad item, schedules a full
                            // re-query after 3000 ms on the main looper, with no retry limit. The
                            // TimerTask is used there only as a Runnable.
                            e.printStackTrace();
                            Logger.d("IAPManager", "获取商品信息失败:%s");
                            // 3s后重试
                            new Handler(Looper.getMainLooper()).postDelayed(new TimerTask() {
                                @Override
                                public void run() {
                                    queryProductInfo();
                                }
                            }, 3000);
                        }
                    }

                    @Override
                    public void onFail(JSONObject res) {
                        // Transport failures retry on the same three-second schedule as bad
                        // responses.
                        Logger.d("IAPManager", "获取商品信息失败:%s", res.toString());
                        // 3s后重试
                        new Handler(Looper.getMainLooper()).postDelayed(new TimerTask() {
                            @Override
                            public void run() {
                                queryProductInfo();
                            }
                        }, 3000);
                    }
                });
    }

    /**
     * Gson parses the JSON message into IAPPayOptions. A product that has not been loaded yet gets
     * a toast and no dialog.
     */
    private static void handleOrderRequestFromJs(String message) {
        Activity activity = GTCore.getInstance().getMainActivityManager().getMainActivity();
        Logger.d("IAPManager", "下单参数JS: %s", message);
        IAPPayOptions payData = Utils.gson().fromJson(message, IAPPayOptions.class);

        if (!productInfos.containsKey(payData.product)) {
            UIUtils.showToast("未查询到商品信息，稍后重试");
            return;
        }

        // 显示支付方式选择框
        activity.runOnUiThread(() -> showPayDialog(payData, activity));
    }

    /**
     * Registering a second adapter with the same PayMethod replaces the first in payAdapters,
     * while payMethods keeps a single entry.
     */
    public static void registAdapter(IAPAdapter adapter) {
        payAdapters.put(adapter.PayMethod, adapter);
        payMethods.add(adapter.PayMethod);
    }

    /**
     * Public entry for JS that goes through the server order and the pay-method dialog.
     */
    public static void requestOrderAndPay(String orderJson) {
        handleOrderRequestFromJs(orderJson);
    }

    /**
     * The stored channel picks a fixed adapter code. If that adapter is not registered,
     * requireNonNull throws a NullPointerException to the caller.
     */
    public static void requestPay(String orderJson) {
        switch (GTStorage.getStorage("INTERNAL_DISTRIBUTION_CHANNEL", "")) {
            case "ByteDanceXiaoShouBing": {
                IAPAdapter adapter = payAdapters.get(41);
                Objects.requireNonNull(adapter);
                adapter.requestPay(orderJson);
                break;
            }
            case "YiYuanGou": {
                IAPAdapter adapter = payAdapters.get(170);
                Objects.requireNonNull(adapter);
                adapter.requestPay(orderJson);
                break;
            }
            case "XiaoQi": {
                IAPAdapter adapter = payAdapters.get(150);
                Objects.requireNonNull(adapter);
                adapter.requestPay(orderJson);
                break;
            }
            case "AiQu": {
                IAPAdapter adapter = payAdapters.get(160);
                Objects.requireNonNull(adapter);
                adapter.requestPay(orderJson);
                break;
            }
            // Without a matching channel, the order goes to the only registered adapter. With no
            // adapters or several, it is only logged and no payment starts.
            default:
                if (payAdapters.size() == 1) {
                    for (IAPAdapter adapter : payAdapters.values()) {
                        adapter.requestPay(orderJson);
                    }
                } else {
                    Logger.d("IAPManager", "不支持的支付方式");
                }
        }
    }
}
