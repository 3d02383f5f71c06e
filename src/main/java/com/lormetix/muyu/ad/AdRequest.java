/*
 * Reports one shown ad to the server and passes the server's answer on.
 */
package com.lormetix.muyu.ad;

import android.content.Context;
import android.util.Log;

import com.people.network.BaseObserver;
import com.lormetix.muyu.fetcher.BaseDataFetcher;

import java.util.HashMap;

/**
 * Reports a shown ad to api/ad_view and hands the answer on.
 */
public class AdRequest {

    /**
     * Sends the record id, the revenue and the show count in the request body. The listener hears
     * only a successful answer; special codes are just logged, so on those the listener is never
     * called.
     */
    public void getAdList(Context context, int id, Double price, int count, AdCeLueListener listener) {
        BaseDataFetcher fetcher = new BaseDataFetcher();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("revenue", price);
        map.put("count", count);
        fetcher.request(fetcher.getRetrofit().requestAdView(fetcher.getBody(map)), new BaseObserver<AdViewModelBean>() {
            @Override
            protected void dealSpecialCode(int code, String msg) {
                // The listener is not told here, so a caller waiting for onResultData gets
                // nothing.
                Log.d("ad_view", code + "|" + msg);
            }

            @Override
            protected void onSuccess(AdViewModelBean data) {
                listener.onResultData(data);
            }
        });
    }
}
