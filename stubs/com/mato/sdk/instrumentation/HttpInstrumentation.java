/*
 * Stand-in for the MAA network instrumentation (not served by any registry): the instrumented
 * call hands back what it wraps, an ordinary connection.
 */
package com.mato.sdk.instrumentation;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class HttpInstrumentation {

    public static URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
