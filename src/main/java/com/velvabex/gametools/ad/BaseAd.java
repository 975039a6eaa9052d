/*
 * Base ad type; subclasses report through isReady whether showing is possible.
 */
package com.velvabex.gametools.ad;

/**
 * 广告父类
 */
public abstract class BaseAd {
    public abstract boolean isReady();
}
