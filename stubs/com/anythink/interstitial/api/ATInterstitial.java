// Stand-in for the ad SDK (com.anythink, not served by any registry; an ad service is not
// rebuilt): loads a blank ad, shows it (revenue 0.0) and closes it a few seconds later.
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.BlankAd;

public class ATInterstitial extends BlankAd {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void onShow(ATAdInfo info) {
        listener.onInterstitialAdShow(info);
    }

    @Override
    protected void onClose(ATAdInfo info) {
        listener.onInterstitialAdClose(info);
    }
}
