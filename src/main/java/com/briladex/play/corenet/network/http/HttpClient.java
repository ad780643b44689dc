/*
 * Builds Retrofit service proxies on one shared OkHttpClient whose interceptor adds session,
 * device and channel headers to every request from the current SdkConfig values. Each create
 * method chooses a base URL, from SdkConfig or the caller, and gets a Retrofit from
 * getRetrofitByBaseUrl. Most create methods also increment a static requestCount that the
 * interceptor sends as a header. createForUpTouTiao instead builds its own client with extra
 * signing headers. All state is static; the double-checked singleton only gives callers an
 * instance to call through.
 */
package com.briladex.play.corenet.network.http;

import android.text.TextUtils;

import com.briladex.play.corenet.json.RsaJsonConverterFactory;
import com.briladex.play.corenet.network.ApiConfigs;
import com.briladex.play.sdk.session.SdkConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * HTTP请求封装类
 */
public class HttpClient implements ApiConfigs {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile HttpClient sHttpClientInstance;

    /**
     * Shared by all base URLs. The interceptor reads it when a request is sent, not when the
     * service is created. For example, two create calls before the first request means that
     * request carries requestCount "2".
     */
    private static int requestCount = 0;
    /**
     * SdkConfig is read on every request, so changes such as a new auth token apply without
     * rebuilding clients. A request with no host is sent on unchanged.
     */
    private static final Interceptor REQUEST_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            String serverHost = originalRequest != null && originalRequest.url() != null && !TextUtils.isEmpty(originalRequest.url().host()) ? originalRequest.url().host() : null;
            if (TextUtils.isEmpty(serverHost))
                return chain.proceed(originalRequest);
            Request.Builder requestBuilder = originalRequest.newBuilder();
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.addHeader("access", SdkConfig.access);
            requestBuilder.addHeader("authentication", SdkConfig.authToken);
            requestBuilder.addHeader("version", String.valueOf(SdkConfig.versionCode));
            requestBuilder.addHeader("version-name", SdkConfig.versionName);
            requestBuilder.addHeader("deviceId", SdkConfig.deviceId);
            requestBuilder.addHeader("channel", SdkConfig.channel);
            requestBuilder.addHeader("real-channel", SdkConfig.realChannel);
            requestBuilder.addHeader("platformType", "1");
            requestBuilder.addHeader("faceId", SdkConfig.faceId);
            requestBuilder.addHeader("oaid", SdkConfig.oaid);
            requestBuilder.addHeader("udid", SdkConfig.udid);
            requestBuilder.addHeader("trackId",SdkConfig.trackId);
            requestBuilder.addHeader("requestCount", "" + requestCount);
            return chain.proceed(requestBuilder.build());
        }
    };
    private static final OkHttpClient HTTP_CLIENT;
    /**
     * Retrofit instances keyed by base URL string; getRetrofitByBaseUrl reads it.
     */
    private static HashMap<String, Retrofit> retrofitHashMap;

    //创建okhttpclient
    static {
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.addInterceptor(REQUEST_INTERCEPTOR);
        HTTP_CLIENT = okHttpClientBuilder.build();
        retrofitHashMap = new HashMap<>();
    }

    /**
     * The first null check avoids locking once the instance exists. The second stops two threads
     * that both saw null from each creating one.
     */
    public static HttpClient getInstance() {
        if (sHttpClientInstance == null)
            synchronized (HttpClient.class) {
                if (sHttpClientInstance == null)
                    sHttpClientInstance = new HttpClient();
            }
        return sHttpClientInstance;
    }

    public <T> T create(Class<T> service) {
        return create(true, service);
    }

    /**
     * Passing isCount false creates the service without advancing the requestCount header value.
     */
    public <T> T create(boolean isCount, Class<T> service) {
        if (isCount) requestCount++;
        return getRetrofitByBaseUrl(SdkConfig.baseUrl).create(service);
    }

    public <T> T createForChat(Class<T> service) {
        return createForChat(true, service);
    }

    public <T> T createForChat(boolean isCount, Class<T> service) {
        if (isCount) requestCount++;
        return getRetrofitByBaseUrl(SdkConfig.chatUrl).create(service);
    }

    /**
     * Returns the Retrofit stored for this base URL, or builds one with the shared client, the RSA
     * JSON converter and the RxJava call adapter. Retrofit rejects a null base URL or one whose
     * path does not end in "/", so the SdkConfig URLs must be set first.
     */
    private Retrofit getRetrofitByBaseUrl(String baseUrl) {
        Retrofit retrofit = retrofitHashMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(HTTP_CLIENT)
                    .baseUrl(baseUrl)
                    .addConverterFactory(RsaJsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Push, share and action services always increment the counter; there is no isCount overload
     * for them.
     */
    public <T> T createForPush(Class<T> service) {
        requestCount++;
        return getRetrofitByBaseUrl(SdkConfig.pushUrl).create(service);
    }

    public <T> T createForShare(Class<T> service) {
        requestCount++;
        return getRetrofitByBaseUrl(SdkConfig.shareUrl).create(service);
    }

    public <T> T createAction(Class<T> service) {
        requestCount++;
        return getRetrofitByBaseUrl(SdkConfig.actionUrl).create(service);
    }

    /**
     * Unlike the methods above, this method and createForTouTiao leave requestCount unchanged.
     */
    public <T> T createForEolinker(Class<T> service) {
        return getRetrofitByBaseUrl(SdkConfig.eolinkerUrl).create(service);
    }

    /**
     * The caller supplies the base URL, which goes through the same lookup as the SdkConfig URLs.
     */
    public <T> T createForTouTiao(String url, Class<T> service) {
        return getRetrofitByBaseUrl(url).create(service);
    }

    /**
     * Builds a new OkHttpClient and Retrofit on every call, bypassing the shared client and map,
     * against SdkConfig.baseUrl. The four captured arguments become headers along with most of the
     * standard ones. trackId and requestCount are not sent, and the counter is not incremented.
     */
    public <T> T createForUpTouTiao(final String productId, final String nonce, final String time, final String sign,Class<T> service) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        Interceptor corIntercept = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                String serverHost = originalRequest != null && originalRequest.url() != null && !TextUtils.isEmpty(originalRequest.url().host()) ? originalRequest.url().host() : null;
                if (TextUtils.isEmpty(serverHost))
                    return chain.proceed(originalRequest);
                Request.Builder requestBuilder = originalRequest.newBuilder();
                requestBuilder.addHeader("Content-Type", "application/json");
                requestBuilder.addHeader("access", SdkConfig.access);
                requestBuilder.addHeader("authentication", SdkConfig.authToken);
                requestBuilder.addHeader("version", String.valueOf(SdkConfig.versionCode));
                requestBuilder.addHeader("version-name", SdkConfig.versionName);
                requestBuilder.addHeader("deviceId", SdkConfig.deviceId);
                requestBuilder.addHeader("channel", SdkConfig.channel);
                requestBuilder.addHeader("real-channel", SdkConfig.realChannel);
                requestBuilder.addHeader("platformType", "1");
                requestBuilder.addHeader("faceId", SdkConfig.faceId);
                requestBuilder.addHeader("oaid", SdkConfig.oaid);
                requestBuilder.addHeader("udid", SdkConfig.udid);
                requestBuilder.addHeader("productId",productId);
                requestBuilder.addHeader("nonce",nonce);
                requestBuilder.addHeader("time",time);
                requestBuilder.addHeader("sign",sign);
                return chain.proceed(requestBuilder.build());
            }
        };
        okHttpClientBuilder.addInterceptor(corIntercept);
        OkHttpClient OK_HTTP_CLIENT = okHttpClientBuilder.build();
        Retrofit COMMON_RETROFIT = new Retrofit.Builder()
                .client(OK_HTTP_CLIENT)
                .baseUrl(SdkConfig.baseUrl)
                .addConverterFactory(RsaJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return COMMON_RETROFIT.create(service);
    }
}
