package com.belnelia.doctorstudio.http.rest.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the session cookie that a response sets (the login's), for CookiesInterceptor to send.
 */
public class FetchCookieInterceptor implements Interceptor {

    private final Context mContext;

    public FetchCookieInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        StringBuilder cookies = new StringBuilder();
        for (String header : response.headers("Set-Cookie")) {
            if (cookies.length() > 0) {
                cookies.append("; ");
            }
            // name=value only; the attributes after ';' are not sent back
            cookies.append(header.split(";")[0]);
        }
        if (!TextUtils.isEmpty(cookies)) {
            PreferenceUtils.putString(mContext, Constant.COOKIE, cookies.toString());
        }
        return response;
    }
}
