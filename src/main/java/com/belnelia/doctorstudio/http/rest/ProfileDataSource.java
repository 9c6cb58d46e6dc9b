/*
 * Builds a Retrofit ProfileApi proxy for login, registration, verification codes, password reset,
 * portrait upload and update checks, and exposes each call as an RxJava 1 Observable with
 * threading attached. The two constructors build differently configured clients. One takes a base
 * URL and adds platform, cookie-fetching and logging interceptors with custom TLS settings. The
 * other uses App.currentUrl() with only a cookie interceptor. Each repository method delegates to
 * the proxy, and getApi returns the proxy itself.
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
import com.belnelia.doctorstudio.http.rest.profile.ProfileApi;
import com.belnelia.doctorstudio.http.rest.profile.ProfileRepository;
import com.belnelia.doctorstudio.model.wrapper.request.ImplDocInfoBody;
import com.belnelia.doctorstudio.model.wrapper.request.LoginBody;
import com.belnelia.doctorstudio.model.wrapper.request.RegisterBody;
import com.belnelia.doctorstudio.model.wrapper.request.ResetPwdBody;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.IntResponse;
import com.belnelia.doctorstudio.model.wrapper.response.IsExistsPhoneResponse;
import com.belnelia.doctorstudio.model.wrapper.response.LoginResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.model.wrapper.response.UpdateResponse;
import com.belnelia.doctorstudio.model.wrapper.response.UploadPortraitResponse;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 与服务器账户有关的数据请求实现
 */
@NBSInstrumented
public class ProfileDataSource implements ProfileRepository {
    /**
     * These are flags for the int constructor, which accepts only values above zero: COOKIE_FREE
     * (0) makes it throw, and COOKIE_NEEDED (1) builds the cookie-carrying client.
     */
    public static final int COOKIE_FREE = 0;
    public static final int COOKIE_NEEDED = 1;

    /**
     * Final and set by whichever constructor runs; neither constructor delegates to the other.
     */
    private final ProfileApi mProfileApi;

    public ProfileDataSource(String baseUrl) {
        // The base_url array resource feeds HttpsFactory.getHostnameVerifier, as in
        // PatientDataSource.
        String[] certificates = App.getApp().getResources().getStringArray(R.array.base_url);
        HttpLoggerInterceptor loggerInterceptor = new HttpLoggerInterceptor(new MyLogger());
        HostnameVerifier hostnameVerifier = HttpsFactory.getHostnameVerifier(certificates);
        // FetchCookieInterceptor takes the middle slot here instead of CookiesInterceptor.
        // Interceptors run in the order added, platform first and logger last, and the connect
        // timeout is 20000 ms (20 s).
        OkHttpClient client = NBSOkHttp3Instrumentation.builderInit().connectTimeout(20000, TimeUnit.MILLISECONDS)
                .addInterceptor(new PlatformInterceptor(App.getApp()))
                .addInterceptor(new FetchCookieInterceptor(App.getApp()))
                .addInterceptor(loggerInterceptor)
                .sslSocketFactory(CertUtil.getSocketFactory())
                .hostnameVerifier(hostnameVerifier)
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonTool.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
        mProfileApi = retrofit.create(ProfileApi.class);
    }

    public ProfileDataSource(int cookieFlag) {
        // For example, new ProfileDataSource(COOKIE_FREE) passes 0, hits cookieFlag <= 0 and
        // throws IllegalArgumentException before any client is built; any positive value passes.
        if (cookieFlag <= 0) throw new IllegalArgumentException("ProfileDataSource 构造");
        // This client has only CookiesInterceptor, with no platform or logging interceptor. There
        // is also no sslSocketFactory or hostnameVerifier call, so OkHttp's default TLS handling
        // applies.
        OkHttpClient client = NBSOkHttp3Instrumentation.builderInit().connectTimeout(20000, TimeUnit.MILLISECONDS)
                .addInterceptor(new CookiesInterceptor(App.getApp()))
                .build();
        // App.currentUrl() is read once here and parsed into the Retrofit instance, so a later
        // change to it does not affect an instance that is already built.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(App.currentUrl())
                .addConverterFactory(GsonConverterFactory.create(GsonTool.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
        mProfileApi = retrofit.create(ProfileApi.class);
    }

    @Override
    public Observable<StringResponse> implementDocInfoAfterRegister(@Body ImplDocInfoBody implDocInfoBody) {
        return mProfileApi.implementDocInfoAfterRegister(implDocInfoBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<LoginResponse> loginAndGetToken(LoginBody loginBody) {
        // Login composes ScheduleCompat.applySchedulers(), while register, verification code,
        // reset and upload use explicit io/main-thread scheduling, so the threading for this call
        // is decided in ScheduleCompat.
        return mProfileApi.loginAndGetToken(loginBody).compose(ScheduleCompat.<LoginResponse>applySchedulers());
    }

    @Override
    public Observable<StringResponse> register(RegisterBody registerBody) {
        return mProfileApi.register(registerBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<IntResponse> getVerifyCode(String phone) {
        return mProfileApi.getVerifyCode(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<StringResponse> resetPassword(@Body ResetPwdBody registerBody) {
        return mProfileApi.resetPassword(registerBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<UploadPortraitResponse> uploadPortrait(@Part("file\"; filename=\"image.png\"") RequestBody file, @Part String userID) {
        return mProfileApi.uploadPortrait(file, userID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<UpdateResponse> checkUpdate(@Query("sysCode") int sysCode) {
        return mProfileApi.checkUpdate(sysCode).compose(ScheduleCompat.<UpdateResponse>applySchedulers());
    }

    @Override
    public Observable<BaseResponse> getForgetVerifyCode(@Query("phone") String phone, @Query("vercode") String vercode) {
        return mProfileApi.getForgetVerifyCode(phone, vercode).compose(ScheduleCompat.<BaseResponse>applySchedulers());
    }

    @Override
    public Observable<IsExistsPhoneResponse> getIsExists(@Query("phone") String phone) {
        return mProfileApi.getIsExists(phone).compose(ScheduleCompat.<IsExistsPhoneResponse>applySchedulers());
    }

    @Override
    public ProfileApi getApi() {
        // Returns the raw proxy without scheduling; with the default RxJava adapter its calls run
        // on the subscribing thread.
        return mProfileApi;
    }
}
