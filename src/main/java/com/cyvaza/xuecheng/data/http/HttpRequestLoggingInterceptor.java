/*
 * Wraps OkHttp's HttpLoggingInterceptor so it can be added as an ordinary interceptor. Each
 * request goes through intercept, which hands the chain to the wrapped interceptor and returns its
 * response. Because the level is NONE, the wrapped interceptor just proceeds with the chain and
 * logs nothing.
 */
package com.cyvaza.xuecheng.data.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpRequestLoggingInterceptor implements Interceptor {

    private static final String TAG = "WeTooHttpLogging";

    private static volatile int sApiRequestCount = 0;
    private static volatile int sApiErrorCount = 0;
    private static volatile int sLastDuration = 0;
    private static volatile long sTotalDuration = 0;

    HttpLoggingInterceptor mInterceptor;

    /**
     * Forwards each log message to the logger passed to the constructor, one call per message.
     */
    static class DelegateLogger implements HttpLoggingInterceptor.Logger {
        HttpLoggingInterceptor.Logger mLogger;

        public DelegateLogger(HttpLoggingInterceptor.Logger logger) {
            this.mLogger = logger;
        }

        @Override
        public void log(String message) {
            mLogger.log(message);
        }
    }

    private static final ThreadLocal<StringBuffer> sLoggingBuffer = new ThreadLocal<>();

    public HttpRequestLoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        // setLevel returns the same interceptor, so the field holds the configured instance. With
        // Level.NONE the supplied logger is not called.
        mInterceptor = new HttpLoggingInterceptor(new DelegateLogger(logger)).setLevel(HttpLoggingInterceptor.Level.NONE);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long t1 = System.currentTimeMillis();

        Request request = chain.request();

        try {
            Response response = mInterceptor.intercept(chain);
            long t2 = System.currentTimeMillis();
            return response;
        } catch (IOException e) {
            // IOExceptions from the rest of the chain reach the caller unchanged.
            throw e;
        }
    }
}
