// Stand-in for the NetworkBench APM agent's NBSOkHttp3Instrumentation: a plain OkHttp 3 builder.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {

    public static OkHttpClient.Builder builderInit() {
        return new OkHttpClient.Builder();
    }
}
