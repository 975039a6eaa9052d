/*
 * Static front for one registered AdAdapter, where each show call goes to the adapter when one is
 * set. With no adapter, readiness is false, reward ads report a failed result with code 0, and
 * splash ads close at once if a listener is given.
 */
package com.velvabex.gametools.ad;

import android.app.Activity;

import com.velvabex.gametools.GTCore;

import java.util.TimerTask;

public class AdManager {
    private static AdAdapter adapter = null;
    
    public static void init(){
        if(adapter != null)adapter.init();
    }
    
    public static  boolean isRewardVideoAdReady(){
        if (adapter != null) return adapter.isRewardVideoAdReady();
        return false;
    }

    /**
     * The last registration wins, because a later call replaces the earlier adapter.
     */
    public static void registAdapter(AdAdapter adapter){
        AdManager.adapter = adapter;
    }

    public static void showFullscreenVideoAd() {
        if (adapter != null) adapter.showFullscreenVideoAd();
    }

    /**
     * 插页广告
     */
    public static void showInterstitialAd() {
        if (adapter != null) adapter.showInterstitialAd();
    }
    /**
     * 激励视频广告 广告展示
     *
     * @param listener 回调listener
     */
    public static void showRewardVideoAd(RewardedVideoAd.AdListener listener) {
        if (adapter != null){
            //在UI线程展示广告
            GTCore.getInstance().getGameActivity().runOnUiThread(new TimerTask() {
                @Override
                public void run() {
                    adapter.showRewardVideoAd(listener);
                }
            });
        }
        else listener.onResult(false, false, 0);
    }

    /**
     * 展示开屏广告
     * @param activity 当前上下文
     * @param listener 广告关闭回调
     */
    public static void showSplashAd(Activity activity, SplashAd.AdListener listener){
        if (adapter != null) adapter.showSplashAd(activity, listener);
        else if(listener != null) listener.onClosed();
    }
}
