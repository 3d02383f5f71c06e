/*
 * Wraps one rewarded video placement of the ad SDK for the given ad id and relays the SDK's load,
 * failure, play start and close callbacks to one AdEventListener. The caller sets the listener,
 * loads, and shows once the ad is ready; the video plays over the activity passed at construction.
 * The listener has to be set before loadAd, since each callback calls it without a check.
 */
package com.lormetix.miaozhuanpdf.common.utils;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

/**
 * One rewarded video ad placement: loads it, shows it over the activity and reports each step to
 * the AdEventListener.
 */
public class RewardedVideoAdUtils {
    private final ATRewardVideoAd rewardVideoAd;
    private final Activity activity;
    /**
     * Stays null until setAdEventListener, which must come before the first SDK callback.
     */
    private AdEventListener adEventListener;

    public RewardedVideoAdUtils(String adId, Context context, Activity activity) {
        this.activity = activity;
        rewardVideoAd = new ATRewardVideoAd(context, adId);
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                adEventListener.rewardFinishLoadingAD();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // A failed load carries no ad info, so the listener gets null for it.
                adEventListener.rewardFailed(adError.getFullErrorInfo(), null);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // The show is reported when the video starts playing.
                adEventListener.rewardFinishLoadingShow(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // Reports the close after the video, whether or not it played to the end.
                adEventListener.rewardFinishExtra(atAdInfo);
            }
        });
    }

    public void loadAd() {
        rewardVideoAd.load();
    }

    public boolean isAdReady() {
        return rewardVideoAd.isAdReady();
    }

    public void showAd() {
        rewardVideoAd.show(activity);
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public interface AdEventListener {
        void rewardFinishLoadingAD();

        void rewardFinishLoadingShow(ATAdInfo atAdInfo);

        /** the ad was closed */
        void rewardFinishExtra(ATAdInfo atAdInfo);

        void rewardFailed(String error, ATAdInfo atAdInfo);
    }
}
