/*
 * Wraps a Retrofit proxy of UploadApi in a class implementing the same interface, so callers get
 * upload calls with threading already applied. The constructor builds the OkHttp client with the
 * same interceptor chain and TLS settings as the other data sources, plus a cookie-fetch step. It
 * then maps the given API base URL to its paired upload host by position in two address lists.
 * Each list is read from ACache when present and from a resource array otherwise.
 */
package com.belnelia.doctorstudio.http.rest;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ScheduleCompat;
import com.belnelia.doctorstudio.http.rest.interceptors.CookiesInterceptor;
import com.belnelia.doctorstudio.http.rest.interceptors.FetchCookieInterceptor;
import com.belnelia.doctorstudio.http.rest.interceptors.HttpLoggerInterceptor;
import com.belnelia.doctorstudio.http.rest.interceptors.MyLogger;
import com.belnelia.doctorstudio.http.rest.interceptors.PlatformInterceptor;
import com.belnelia.doctorstudio.http.rest.profile.UploadApi;
import com.belnelia.doctorstudio.model.wrapper.response.UploadPortraitResponse;
import com.belnelia.doctorstudio.utils.ACache;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Part;

import rx.Observable;

@NBSInstrumented
public class UploadDataSource implements UploadApi {

    private final UploadApi mUploadApi;

    public UploadDataSource(String baseUrl) {
        String[] baseUrls = App.getApp().getResources().getStringArray(R.array.base_url);
        HostnameVerifier mHostnameVerifier = HttpsFactory.getHostnameVerifier(baseUrls);
        HttpLoggerInterceptor httpLoggingInterceptor = new HttpLoggerInterceptor(new MyLogger());
        // FetchCookieInterceptor is added ahead of CookiesInterceptor, and OkHttp runs
        // interceptors in insertion order, so each request passes the fetch interceptor before the
        // cookie one.
        OkHttpClient httpClient = NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .addInterceptor(new PlatformInterceptor(App.getApp()))
                .addInterceptor(new FetchCookieInterceptor(App.getApp()))
                .addInterceptor(new CookiesInterceptor(App.getApp()))
                .addInterceptor(httpLoggingInterceptor)
                .sslSocketFactory(CertUtil.getSocketFactory())
                .hostnameVerifier(mHostnameVerifier).build();
        // The casts are unchecked: whatever object is stored under these keys is taken as a list
        // of strings. The two lookups fall back independently, so a cached list may end up paired
        // with a resource list.
        List<String> developAddressList = (List<String>) ACache.get(App.getApp()).getAsObject("DEVELOP_ADDRESS_LIST");
        List<String> uploadAddressList = (List<String>) ACache.get(App.getApp()).getAsObject("UPLOAD_ADDRESS_LIST");
        if(developAddressList == null){
            developAddressList = Arrays.asList(App.getApp().getResources().getStringArray(R.array.base_url));
        }
        if(uploadAddressList == null) {
            uploadAddressList = Arrays.asList(App.getApp().getResources().getStringArray(R.array.upload_url));
        }
        // the upload host sits at the same position as the matching base host
        int indexOf = developAddressList.indexOf(baseUrl);
        String uploadBaseUrl = uploadAddressList.get(indexOf);
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(uploadBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonTool.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient).build();

        mUploadApi = mRetrofit.create(UploadApi.class);
    }

    @Override
    public Observable<UploadPortraitResponse> uploadPortrait(@Part("file\"; filename=\"image.png\"") RequestBody file, @Part String userId) {
        return mUploadApi.uploadPortrait(file, userId)
                .compose(ScheduleCompat.<UploadPortraitResponse>applySchedulers());
    }
}
