package com.lormetix.muyu.ad;

/**
 * Receives the ad strategy (api/ad_view's answer) after a show is reported.
 */
public interface AdCeLueListener {
    void onResultData(AdViewModelBean resultModel);
}
