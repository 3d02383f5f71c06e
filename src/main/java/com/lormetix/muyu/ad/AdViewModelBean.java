package com.lormetix.muyu.ad;

/**
 * The answer of api/ad_view: how many more ads may show.
 */
public class AdViewModelBean {
    private int count;

    public int getCount() {
        return count;
    }
}
