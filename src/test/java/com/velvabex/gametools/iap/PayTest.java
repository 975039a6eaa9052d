/*
 * Checks that a product-list query that fails is retried once the server can be reached. With the
 * channel set to AiQu, a pay request goes through the payment SDK: a failed start only shows a
 * toast, and an SDK success is reported to the game. onPayResult then reports a failure and shows
 * its message in a toast.
 */
package com.velvabex.gametools.iap;

import static org.junit.Assert.assertEquals;

import com.sum.wsdk.WsdkManger;
import com.velvabex.gametools.Game;
import com.velvabex.gametools.JavaScriptProxy;
import com.velvabex.gametools.R;
import com.velvabex.gametools.uitls.LocalServer;
import com.velvabex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Test
    public void theProductListIsRetriedAndAiquPaysThroughItsSdk() throws Exception {
        Host.start();
        List<String> js = Game.capture();
        // nothing listens on port 1: the first product query fails
        LocalServer.pointAt(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1");
        JavaScriptProxy.gameIsReady();
        Game.click(R.id.agree);
        // Points the requests back at the game server. waitFor then lets three seconds of looper
        // time pass, during which the retry must run.
        LocalServer.pointAt(RuntimeEnvironment.getApplication(), Host.server.baseUrl());
        Host.waitFor(3000);
        IAPManager.requestOrderAndPay("{\"product\":\"gold_60\",\"amount\":1}");
        Host.settle();
        // The description can only show if the retried query has loaded gold_60.
        assertEquals("60金币", Game.text(R.id.description));

        JavaScriptProxy.setStorage("INTERNAL_DISTRIBUTION_CHANNEL", "AiQu");
        js.clear();
        IAPManager.requestPay("{\"orderId\":\"1\"}");
        Host.settle();
        assertEquals("支付失败:无法完成支付", ShadowToast.getTextOfLatestToast());
        // A failed start sends nothing to the game.
        assertEquals(List.of(), js);

        // a paid order, as only a test may report it
        Field listener = WsdkManger.class.getDeclaredField("payLinstener");
        listener.setAccessible(true);
        ((WsdkManger.PayLinstener) listener.get(WsdkManger.getInstance(null))).onSuccess("paid");
        // This is checked without settling, so the SDK success reaches the game synchronously.
        assertEquals("GA.IAP.onPayResult(true,160)", js.get(0));

        IAPManager.onPayResult(2, false, "closed");
        Host.settle();
        assertEquals("GA.IAP.onPayResult(false,2)", js.get(2));
        // The failure message from onPayResult is shown in parentheses.
        assertEquals("支付失败(closed)", ShadowToast.getTextOfLatestToast());
    }
}
