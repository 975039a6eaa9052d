/*
 * Base class for ad back ends whose defaults behave as if no ad exists: reward ads report ready
 * but answer with no reward, splash ads close at once, and other formats do nothing.
 */
package com.velvabex.gametools.ad;

import android.app.Activity;

/**
 * 广告适配器
 */
public abstract class AdAdapter {
    public abstract void init();

    public boolean isRewardVideoAdReady() {
        return true;
    }

    /**
     * 广告展示
     *
     * @param listener 回调listener
     */
    public void showRewardVideoAd(RewardedVideoAd.AdListener listener){
        listener.onResult(false, false, 0);
    }

    public void showInterstitialAd() {

    }

    public void showFullscreenVideoAd() {

    }

    public void showSplashAd(Activity activity, SplashAd.AdListener listener) {
        listener.onClosed();
    }
}
