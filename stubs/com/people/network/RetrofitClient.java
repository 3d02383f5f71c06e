// Stand-in for the outside network library com.people.network (no registry serves it): one
// Retrofit instance (Gson, RxJava 2); requests run on the io scheduler and answer on the main
// thread. The system property "muyu.server" (e.g. http://127.0.0.1:8321) sends every request to
// that server instead, keeping the path and query.
package com.people.network;

import android.content.Context;

import com.people.network.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static final String SERVER_PROPERTY = "muyu.server";
    private static final String BASE_URL = "https://api.ads-host.example/";
    private static Retrofit retrofit;

    public static synchronized void init(Context context) {
        if (retrofit != null) {
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static Retrofit getInstance() {
        return retrofit;
    }

    public static <T> void execute(Observable<BaseResponse<T>> observable, BaseObserver<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private static Request redirect(Request request) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return request;
        }
        HttpUrl target = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return request.newBuilder().url(url).build();
    }
}
