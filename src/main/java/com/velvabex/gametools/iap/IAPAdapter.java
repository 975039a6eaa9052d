package com.velvabex.gametools.iap;

/**
 * 支付适配器
 */
public abstract class IAPAdapter {
    /**
     * The key IAPManager registers this adapter under.
     */
    public int PayMethod;

    /**
     * Hands an order to the payment SDK.
     */
    public abstract void requestPay(String params);
}
