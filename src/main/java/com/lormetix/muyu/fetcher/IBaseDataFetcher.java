/*
 * Contract for producing request bodies from maps, objects or JSON text, supplying the API proxy
 * of type T, and running an Observable against an observer.
 */
package com.lormetix.muyu.fetcher;

import com.people.network.BaseObserver;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

public interface IBaseDataFetcher<T> {
    T getRetrofit();


    RequestBody getBody(HashMap<String, Object> map);

    RequestBody getBody(Object obj);
    RequestBody getBody(String json);


    <D> void request(Observable observable, BaseObserver<D> baseObserver);
}
