/*
 * Declares the splash ad type and the callback for its closing.
 */
package com.velvabex.gametools.ad;

/**
 * 开屏广告
 */
public abstract class SplashAd extends BaseAd {
    public interface AdListener {
        /**
         * 广告关闭回调
         */
        void onClosed();
    }
}
