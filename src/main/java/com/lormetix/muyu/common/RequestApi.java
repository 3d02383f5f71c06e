/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable of
 * BaseResponse around its payload and each carrying a urlname header beside its URL.
 * BaseDataFetcher creates the proxy through RetrofitClient and runs each Observable with
 * RetrofitClient.execute.
 */
package com.lormetix.muyu.common;

import com.people.network.response.BaseResponse;
import com.lormetix.muyu.ad.AdListModel;
import com.lormetix.muyu.ad.AdViewModelBean;
import com.lormetix.muyu.ad.UserBean;
import com.lormetix.muyu.bean.MuYuBean;
import com.lormetix.muyu.bean.MusicBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * getPageData fills the {pageId} path segment and leaves its payload untyped as Object;
 * requestAdView expects a JSON body such as one from BaseDataFetcher.getBody.
 */
public interface RequestApi {

    //木鱼数据
    @Headers("urlname:https://api.ads-host.example/api/watermark?")
    @GET("https://api.ads-host.example/api/watermark?")
    Observable<BaseResponse<List<MuYuBean>>> getMuYuData(@Query("app_id") String appId);

    //咪咕页面数据
    @Headers("urlname:https://display-sc.miguvideo.com/")
    @GET("display/v4/static/{pageId}")
    Observable<BaseResponse<Object>> getPageData(@Path("pageId") String str);

    //配乐
    @Headers("urlname:https://api.ads-host.example/api/annex?app_id=YOUR_APP_ID")
    @GET("https://api.ads-host.example/api/annex?app_id=YOUR_APP_ID")
    Observable<BaseResponse<List<MusicBean>>> getMusicData();

    //获取广告
    @Headers("urlname:https://api.ads-host.example/api/ad_list")
    @GET("https://api.ads-host.example/api/ad_list")
    Observable<BaseResponse<List<AdListModel>>> requestAd();

    //记录
    @Headers("urlname:https://api.ads-host.example/api/ad_view")
    @POST("https://api.ads-host.example/api/ad_view")
    Observable<BaseResponse<AdViewModelBean>> requestAdView(@Body RequestBody body);

    //创建用户记录
    @Headers("urlname:https://api.ads-host.example/api/Index/setUser")
    @POST("https://api.ads-host.example/api/Index/setUser")
    Observable<BaseResponse<UserBean>> createUser();

}
