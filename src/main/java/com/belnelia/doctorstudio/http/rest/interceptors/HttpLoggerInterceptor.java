/*
 * Logs a request's method, URL and body, then its status, URL, elapsed milliseconds and body, all
 * through the caller's Logger. The response is returned unconsumed, so the rest of the chain can
 * still read it.
 */
package com.belnelia.doctorstudio.http.rest.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request (method, url, body) and its response (code, time, body) through a Logger.
 */
public class HttpLoggerInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    /**
     * Caps the logged response body at 64 * 1024 = 65536 bytes; longer bodies are logged
     * truncated.
     */
    private static final long MAX_BODY = 64 * 1024;
    private final Logger mLogger;

    public HttpLoggerInterceptor(Logger logger) {
        mLogger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        mLogger.log("--> " + request.method() + " " + request.url());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            // Copies the request body into a buffer, so logging does not use up what is sent.
            request.body().writeTo(buffer);
            mLogger.log(buffer.readUtf8());
        }
        long start = System.nanoTime();
        // The timing covers everything after this interceptor, including the network round trip.
        Response response = chain.proceed(request);
        // Integer division turns nanoseconds to whole milliseconds, e.g. 2,500,000 ns gives 2 ms.
        long tookMs = (System.nanoTime() - start) / 1000000;
        mLogger.log("<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        // peekBody reads a bounded copy and leaves the original body for the caller.
        mLogger.log(response.peekBody(MAX_BODY).string());
        return response;
    }
}
