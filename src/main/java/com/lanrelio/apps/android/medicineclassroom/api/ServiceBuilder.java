/*
 * Builds one Retrofit client for the whole app and hands out RestService proxies from it. The
 * single instance is created when the class loads, and every request it sends carries two fixed
 * headers.
 */
package com.lanrelio.apps.android.medicineclassroom.api;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceBuilder {
    private Retrofit mRetrofit;
    private static ServiceBuilder single = new ServiceBuilder();
    private static final String TAG="ServiceBuilder";

    private ServiceBuilder() {
        Log.d(TAG, "ServiceBuilder: ");
        // Connect, read and write each allow up to ten minutes before the call fails with a
        // timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .addHeader("platform", "android")
                                .addHeader("appVersion", "1.0")
                                .build();
                        return chain.proceed(request);
                    }
                }).build();


        // The base URL comes from the server.url system property, falling back to the built-in
        // host when unset; Gson decodes every reply.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", "http://203.0.113.10:4000"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
    }

    public static ServiceBuilder getInstance() {
        Log.d(TAG, "getInstance: ");
        return single;
    }

    public RestService getRestService() {
        Log.d(TAG, "getRestService: ");
        // create returns a new proxy each time, but all of them share this Retrofit and its
        // client.
        return mRetrofit.create(RestService.class);
    }
}
