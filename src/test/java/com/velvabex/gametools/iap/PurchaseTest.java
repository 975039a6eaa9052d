/*
 * Walks orders through the purchase dialog. An unknown product is refused with a toast, while a
 * known one opens the dialog with its description and price. Paying needs a registered adapter.
 * With one, the client calls GameServer's createOrder, tells the game the new order id, and passes
 * the server's params string to the adapter. An order the server refuses leaves the dialog open
 * and never reaches the adapter.
 */
package com.velvabex.gametools.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.velvabex.gametools.Game;
import com.velvabex.gametools.R;
import com.velvabex.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Starts an order from JSON, settles, and returns the dialog it opens.
     */
    private static Dialog payDialog(String order) throws InterruptedException {
        IAPManager.requestOrderAndPay(order);
        Host.settle();
        return Game.dialog();
    }

    @Test
    public void anOrderForALoadedProductGoesToTheServerThenToThePayAdapter() throws Exception {
        List<String> js = Game.start();
        Host.settle();

        IAPManager.requestOrderAndPay("{\"product\":\"unknown\",\"amount\":1}");
        Host.settle();
        assertEquals("未查询到商品信息，稍后重试", ShadowToast.getTextOfLatestToast());

        Dialog dialog = payDialog("{\"product\":\"gold_300\",\"amount\":2,\"extra\":{\"from\":\"shop\"}}");
        assertEquals("300金币", Game.text(R.id.description));
        assertEquals("￥30.00", Game.text(R.id.price));
        Game.click(R.id.button_alipay);
        // With no adapter registered yet, the test expects a not-supported toast and no order.
        assertEquals("暂不支持", ShadowToast.getTextOfLatestToast());

        List<String> orders = new ArrayList<>();
        IAPManager.registAdapter(new IAPAdapter() {
            {
                PayMethod = 2;
            }

            @Override
            public void requestPay(String params) {
                orders.add(params);
            }
        });
        dialog.findViewById(R.id.button_alipay).performClick();
        Host.settle();
        // The params string comes from GameServer, where amount is price times productNum. The
        // 6000 checked below, with amount 2, means gold_300 is priced at 3000, and the extra field
        // plays no part on the server.
        JSONObject order = new JSONObject(orders.get(0));
        assertEquals("GA.IAP.onPlaceOrder('" + order.getString("orderId") + "')", js.get(js.size() - 1));
        assertEquals("gold_300", order.getString("product"));
        assertEquals(6000, order.getInt("amount"));
        assertFalse(dialog.isShowing());

        // productNum 0 makes createOrder answer code 3, which the toast shows. The dialog stays
        // open and the adapter is not called again.
        Dialog refused = payDialog("{\"product\":\"gold_60\",\"amount\":0}");
        refused.findViewById(R.id.button_wechat_pay).performClick();
        Host.settle();
        assertEquals("生成订单失败(3)", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isShowing());
        assertEquals(1, orders.size());
    }
}
