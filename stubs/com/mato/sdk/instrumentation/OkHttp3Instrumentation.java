/*
 * Stand-in for the MAA OkHttp instrumentation (not served by any registry): hands back a plain
 * OkHttp client builder.
 */
package com.mato.sdk.instrumentation;

import okhttp3.OkHttpClient;

public class OkHttp3Instrumentation {

    public static OkHttpClient.Builder newOkHttpClientBuilder() {
        return new OkHttpClient.Builder();
    }
}
