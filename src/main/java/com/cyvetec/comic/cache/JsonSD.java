package com.cyvetec.comic.cache;

import android.text.TextUtils;

import com.cyvetec.comic.data.OnResultCallback;
import com.cyvetec.comic.util.FileUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.ThreadPoolUtils;
import com.cyvetec.comic.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Disk cache of JSON responses, one file per name in the private files directory, so a page can
 * show its last content before the network answers.
 */
public class JsonSD {

    public enum CATEGORY {
        FIND_RECOMMEND_FEMALE_DATA,
        FIND_RECOMMEND_MAN_DATA,
        FIND_RECOMMEND_TAB_LIST,
        FIND_TAB_CATEGORY,
        FIND_TAB_CATEGORY_FEMALE,
        FIND_TAB_CATEGORY_MAN
    }

    private JsonSD() {
        //no instance
    }

    /**
     * The cache key (the file path) for name.
     */
    public static String getCache(String name) {
        // The key is the full file path. readCache and putCache take that path, not the name.
        return FileUtil.getFilesDirPath("json") + File.separator + name;
    }

    /**
     * The JSON stored under key, or null when there is none.
     */
    public static String readCache(String key) {
        File file = new File(key);
        // A missing file, or a directory at that path, reads as null.
        if (!file.isFile()) {
            return null;
        }
        return Utility.readString(file);
    }

    /**
     * Stores json under key, replacing what was there; an empty json is not stored.
     */
    public static synchronized void putCache(String key, String json) {
        // An empty or null json leaves the stored file as it was, so it cannot wipe the last good
        // content.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        FileOutputStream out = null;
        try {
            // Opening truncates the file, so a write that fails midway leaves it partly written.
            // The error is only logged and the caller is not told.
            out = new FileOutputStream(key);
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            if (LogUtil.debugEnabled) e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The JSON stored for category, or null; read on the calling thread.
     */
    public static String getCache(CATEGORY category) {
        // The enum constant's name is the file name, so renaming a constant loses what was cached
        // under it.
        return readCache(getCache(category.name()));
    }

    public static void saveCache(CATEGORY category, String json) {
        putCache(getCache(category.name()), json);
    }

    /**
     * Reads the JSON stored for category on a worker thread and hands it (or null) to callback
     * there.
     */
    public static void loadJson(final CATEGORY category, final OnResultCallback<String> callback) {
        ThreadPoolUtils.executeMultiple(new Runnable() {
            @Override
            public void run() {
                // The callback runs on the pool thread; UI work in it has to be posted to the main
                // thread.
                callback.onResult(getCache(category));
            }
        });
    }
}
