// Stand-in for the ad SDK (com.anythink, not served by any registry; an ad service is not
// rebuilt): loads a blank ad, shows it (revenue 0.0) and closes it a few seconds later.
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.BlankAd;

public class ATRewardVideoAd extends BlankAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onShow(ATAdInfo info) {
        listener.onRewardedVideoAdPlayStart(info);
    }

    @Override
    protected void onClose(ATAdInfo info) {
        listener.onRewardedVideoAdClosed(info);
    }
}
