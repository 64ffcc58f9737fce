/*
 * Stand-in for the MAA WebView instrumentation (not served by any registry): the instrumented
 * calls load the url in the given web view.
 */
package com.mato.sdk.instrumentation;

import android.webkit.WebView;

import java.util.Map;

public class WebviewInstrumentation {

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void loadUrl(WebView webView, String url, Map<String, String> additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }
}
