package com.lormetix.muyu.ad;

import android.util.Log;

import com.people.network.BaseObserver;
import com.people.network.RetrofitClient;
import com.lormetix.muyu.common.RequestApi;

import java.util.List;

/**
 * Fetches the ad records once they are asked for and keeps them for the app's process.
 */
public class AdSdkManagerHelper {
    private static List<AdListModel> modelList;

    public void getAdList() {
        RetrofitClient.execute(RetrofitClient.getInstance().create(RequestApi.class).requestAd(), new BaseObserver<List<AdListModel>>() {
            @Override
            protected void dealSpecialCode(int code, String msg) {
                Log.d("ad_list", code + "|" + msg);
            }

            @Override
            protected void onSuccess(List<AdListModel> data) {
                modelList = data;
            }
        });
    }

    /**
     * Null until the first answer of getAdList has arrived.
     */
    public List<AdListModel> getModelList() {
        return modelList;
    }

    /**
     * The record for the given position, or null when there is none.
     */
    public AdListModel getAdModel(List<AdListModel> list, String position) {
        if (list != null) {
            for (AdListModel model : list) {
                if (position.equals(model.getPosition())) {
                    return model;
                }
            }
        }
        return null;
    }
}
