/*
 * Wraps one interstitial placement of the ad SDK for the given ad id and relays the SDK's load,
 * failure, show and close callbacks to one AdEventListener. A caller sets the listener, calls
 * loadAd, and once the load callback or isAdReady says so, calls showAd to show the ad over the
 * activity passed at construction. The listener must be set before loadAd, because every callback
 * calls it directly.
 */
package com.lormetix.miaozhuanpdf.common.utils;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

/**
 * One interstitial ad placement: loads it, shows it over the activity and reports each step to the
 * AdEventListener.
 */
public class InterstitialAdUtils {
    /**
     * Created once per placement; its listener is registered in the constructor and never
     * replaced.
     */
    private final ATInterstitial interstitial;
    private final Activity activity;
    /**
     * Not set by the constructor, so it stays null until setAdEventListener is called.
     */
    private AdEventListener adEventListener;

    public InterstitialAdUtils(String adId, Context context, Activity activity) {
        this.activity = activity;
        interstitial = new ATInterstitial(context, adId);
        interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                adEventListener.interstitialFinishLoadingAD();
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // The SDK gives no ad info on a failed load, so null is passed as the second
                // argument.
                adEventListener.interstitialFailed(adError.getFullErrorInfo(), null);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                // Fires when the SDK shows the ad, not when it finishes loading.
                adEventListener.interstitialFinishLoadingShow(atAdInfo);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                adEventListener.interstitialFinishExtra(atAdInfo);
            }
        });
    }

    public void loadAd() {
        interstitial.load();
    }

    public boolean isAdReady() {
        return interstitial.isAdReady();
    }

    public void showAd() {
        // Uses the activity held since construction, not the context the SDK object was built
        // with.
        interstitial.show(activity);
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public interface AdEventListener {
        void interstitialFinishLoadingAD();

        void interstitialFinishLoadingShow(ATAdInfo atAdInfo);

        /** the ad was closed */
        void interstitialFinishExtra(ATAdInfo atAdInfo);

        void interstitialFailed(String error, ATAdInfo atAdInfo);
    }
}
