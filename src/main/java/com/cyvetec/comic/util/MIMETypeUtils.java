package com.cyvetec.comic.util;

import android.webkit.MimeTypeMap;

/**
 * MIME type of a file, from its extension.
 */
public class MIMETypeUtils {

    private MIMETypeUtils() {
        //no instance
    }

    /**
     * e.g. application/vnd.android.package-archive for an .apk; the wildcard type when the
     * extension is unknown.
     */
    public static String getMimeType(String path) {
        String type = null;
        String extension = FileUtil.getFileExtension(path);
        if (extension != null) {
            // Lower-cased so that "APK" and "apk" look up the same type.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type == null ? "*/*" : type;
    }
}
