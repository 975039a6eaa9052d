package com.velvabex.gametools.iap;

import com.google.gson.JsonObject;

/**
 * 自定义支付参数
 */
public class IAPPayOptions {
    /**
     * 商品Id
     */
    public String product;

    /**
     * 购买数量
     */
    public int amount;

    /**
     * 商品描述
     */
    public String description;

    /**
     * 商品价格
     */
    public int price;

    /**
     * 内购透传参数
     */
    public JsonObject extra;
}
