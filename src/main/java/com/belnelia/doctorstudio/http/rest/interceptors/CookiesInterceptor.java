/*
 * Adds the session cookie from preferences to each outgoing request. The cookie is read at request
 * time, so a value stored by FetchCookieInterceptor after login is sent from the next request on.
 */
package com.belnelia.doctorstudio.http.rest.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Sends the kept session cookie with every request.
 */
public class CookiesInterceptor implements Interceptor {

    private final Context mContext;

    public CookiesInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The empty default stands for no stored cookie, and then the request goes out unchanged.
        String cookie = PreferenceUtils.getString(mContext, Constant.COOKIE, "");
        if (!TextUtils.isEmpty(cookie)) {
            // header() replaces any Cookie header the caller already set instead of adding a
            // second one.
            request = request.newBuilder().header("Cookie", cookie).build();
        }
        return chain.proceed(request);
    }
}
