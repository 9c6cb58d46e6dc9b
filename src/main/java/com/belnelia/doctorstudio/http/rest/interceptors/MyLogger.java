/*
 * Sends each log message from HttpLoggerInterceptor straight to LogUtils.d, unchanged.
 */
package com.belnelia.doctorstudio.http.rest.interceptors;

import com.belnelia.doctorstudio.utils.LogUtils;

public class MyLogger implements HttpLoggerInterceptor.Logger {
    @Override
    public void log(String message) {
        LogUtils.d(message);
    }
}
