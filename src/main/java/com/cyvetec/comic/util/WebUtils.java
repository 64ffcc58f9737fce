package com.cyvetec.comic.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Helpers for web pages and the JS bridge.
 */
public class WebUtils {

    private WebUtils() {
        //no instance
    }

    /**
     * Escapes text for a single-quoted JavaScript string literal.
     */
    public static String escapeJsString(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * http and https URLs are remote; anything else is a local page name or path.
     */
    public static boolean isRemoteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Whether a link is on the host of a page the app opened: only such links stay in the app's
     * web views, with their bridge and device headers.
     */
    public static boolean isSameSite(String url, String openedUrl) {
        String host = Uri.parse(url).getHost();
        return host != null && openedUrl != null && host.equalsIgnoreCase(Uri.parse(openedUrl).getHost());
    }

    /**
     * A link typed without a scheme (www.example.com/page) gets http://; other links are returned
     * trimmed.
     */
    public static String processUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.trim();
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        return url;
    }
}
