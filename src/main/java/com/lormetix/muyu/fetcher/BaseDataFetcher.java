/*
 * Default fetcher that builds JSON request bodies, creates the RequestApi proxy from the shared
 * RetrofitClient and hands Observables to RetrofitClient.execute with the caller's observer.
 * Objects and maps are serialized with fastjson, and every body is logged and sent as
 * application/json; charset=utf-8.
 */
package com.lormetix.muyu.fetcher;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.people.network.BaseObserver;
import com.people.network.RetrofitClient;
import com.lormetix.muyu.common.RequestApi;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseDataFetcher implements IBaseDataFetcher<RequestApi> {

    @Override
    public RequestBody getBody(String json) {
        // A String argument resolves to this overload and is sent as given, not serialized again
        // into a quoted JSON string.
        Log.d("---请求data---", json);
        MediaType mediaType = MediaType.Companion.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.Companion.create(json, mediaType);
        return requestBody;
    }

    @Override
    public RequestBody getBody(Object obj) {
        String str = convertObjectToJson(obj);
        Log.d("---请求data---", str);
        MediaType mediaType = MediaType.Companion.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.Companion.create(str, mediaType);
        return requestBody;
    }

    @Override
    public RequestBody getBody(HashMap<String, Object> map) {
        String str = convertObjectToJson(map);
        Log.d("---请求data---", str);
        MediaType mediaType = MediaType.Companion.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.Companion.create(str, mediaType);
        return requestBody;
    }

    @Override
    public RequestApi getRetrofit() {
        // A new proxy is created on every call.
        RequestApi request = RetrofitClient.getInstance().create(RequestApi.class);
        return request;
    }

    @Override
    public <D> void request(Observable observable, BaseObserver<D> baseObserver) {
        RetrofitClient.execute(observable, baseObserver);
    }

    public static String convertObjectToJson(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Exception e) {
            e.printStackTrace();
            // With an empty string on serialization failure, the request still goes out, carrying
            // an empty body.
            return "";
        }
    }
}
