package com.lormetix.muyu.ad;

/**
 * One ad record from api/ad_list: where it shows, which SDK ad it loads and whether it is on
 * (status 1).
 */
public class AdListModel {
    private int id;
    private String position;
    private String adType;
    private String adId;
    private int status;

    public int getId() {
        return id;
    }

    public String getPosition() {
        return position;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdId() {
        return adId;
    }

    public int getStatus() {
        return status;
    }
}
