package com.elvivan.venda.http;

import com.elvivan.venda.util.SpConstantKt;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Gives the WebService1 for the server address stored at login (ip). The service is built again
 * when that address has changed since the last call. Replies are parsed as they come; callers
 * check their code themselves.
 */
public class RetrofitProvider {

    private static WebService1 webService;
    private static String baseUrl;

    public static synchronized WebService1 getInstance() {
        String url = SpConstantKt.getIp();
        // Retrofit takes a base address only when it ends in "/".
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (webService == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new CustomInterceptor())
                    .build();
            webService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(WebService1.class);
            baseUrl = url;
        }
        return webService;
    }

    /**
     * Runs the request on the io scheduler and delivers the reply on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applyScheduler() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
