package com.velvabex.gametools.iap;

/**
 * 商品信息, read by Gson from the server's product list
 */
public class IAPProductInfomation {
    public String productId;

    public String productName;

    /**
     * 价格，单位为分
     */
    public int price;
}
