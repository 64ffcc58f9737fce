package com.cyvetec.comic.network;

/**
 * Where the API host and scheme are chosen. The REST base URL is the host root with a trailing
 * "/", because KKService mixes "/v1/..." and "v2/..." paths.
 *
 * The system property kk.api.url (e.g. "http://127.0.0.1:8080/") points the app at another
 * server, such as a local stand-in in a test or a run.
 */
public class NetConstants {
    public static final String API_URL_PROPERTY = "kk.api.url";

    public static final String API_SCHEME = "https";

    /**
     * The session cookie is planted for this domain (manager/WebCookieHelper).
     */
    public static final String API_HOST = "site-a.example";

    /**
     * Not final: init() recomputes it, and RestClient reads it each time a client is built.
     */
    public static String API_BASE_URL = buildBaseUrl();

    /**
     * Called first in KKMHApp.onCreate, before Client.init, so it touches neither Client nor a
     * Context.
     */
    public static void init() {
        API_BASE_URL = buildBaseUrl();
    }

    private static String buildBaseUrl() {
        String url = System.getProperty(API_URL_PROPERTY);
        // An empty property counts as unset and falls back to the built-in host.
        if (url == null || url.length() == 0) {
            url = API_SCHEME + "://" + API_HOST + "/";
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
