package com.velvabex.gametools.ad;

public abstract class RewardedVideoAd extends BaseAd {
    /**
     * Starts at zero, and nothing in this class changes it afterwards.
     */
    protected int count;
    public RewardedVideoAd() {
        count = 0;
    }

    /**
     * code carries the ad's code, which the bridge passes on as ecpm. The no-adapter path passes 0.
     */
    public interface AdListener {
        /**
         * 广告结果回调
         */
        void onResult(boolean rewardVerify, boolean everPlayed, int code);
    }

    /**
     * 广告展示
     *
     * @param listener 回调listener
     */
    public abstract void showRewardVideoAd(AdListener listener);
}
