/*
 * Builds one shared OkHttp client and one Retrofit instance when the class loads, and hands out
 * service proxies from them. Every response passes through an interceptor that hands a token
 * header, when one is present, to the application's setToken.
 */
package com.dordavex.basemodule.http.api;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.common.QiyaApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建 Retrofit 接口；服务器地址取自字符串资源 base_url。
 * 服务器在响应头 token 中下发登录凭证，这里保存给后续请求使用。
 */
public class RetroAPIFactory {

    /**
     * Read once when the class loads. Retrofit is built from this value at the same time, so
     * assigning it later does not change requests.
     */
    public static String BASEURL = QiyaApp.getInstance().getString(R.string.base_url);

    /**
     * serializeNulls writes map entries with null values as JSON null instead of leaving them out.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                Response response = chain.proceed(chain.request());
                String token = response.header("token");
                // Only a header that is present replaces the stored token; responses without one
                // leave the token unchanged.
                if (token != null) {
                    QiyaApp.getInstance().setToken(token);
                }
                return response;
            })
            .build();

    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl(BASEURL)
            .client(CLIENT)
            .addConverterFactory(GsonConverterFactory.create(GSON))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    public static <T> T create(Class<T> service) {
        return RETROFIT.create(service);
    }
}
