/*
 * Adds four headers describing the client (SDK level, app version, phone model, system version) to
 * every request on the OkHttp chain, then passes the rebuilt request on.
 */
package com.belnelia.doctorstudio.http.rest.interceptors;

import android.content.Context;

import com.belnelia.doctorstudio.utils.SystemUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在请求头中添加平台标识
 */
public class PlatformInterceptor implements Interceptor{
    /**
     * Needed only to look up the app version name.
     */
    private Context mContext;

    public PlatformInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Headers headers = request.headers();
        // The version name is looked up again on every request, not cached.
        String versionName = SystemUtils.getAppVersionName(mContext);
        // Headers.Builder.add appends, so a request that already carries one of these names ends
        // up sending both values.
        Headers newHeaders = headers.newBuilder()
                .add("CallOperation", "Android " + SystemUtils.getSDKversion())
                .add("Version", "Doctor " + versionName)
                .add("Model", "Doctor" + SystemUtils.getPhoneModel())
                .add("Release", "Doctor" + SystemUtils.getSystemVersion())
                .build();
        // headers() replaces the whole header set, which is why the original headers were copied
        // into the builder first.
        Request newRequest = request.newBuilder()
                .headers(newHeaders)
                .build();
        return chain.proceed(newRequest);
    }

}
