package com.lormetix.muyu.ad;

/**
 * Values of the ad records from api/ad_list.
 */
public class NormalConstants {
    /** position of the home screen's ad */
    public static final String AdPositionIndexAd = "index";
    public static final String AdTypeInterstitial = "interstitial";
    public static final String AdTypeRewardedVideo = "rewarded_video";
}
