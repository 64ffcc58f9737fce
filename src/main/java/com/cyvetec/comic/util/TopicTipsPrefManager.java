/*
 * Stores, in one private SharedPreferences file, how many times a tip was shown for each topic,
 * plus a small cache of the last topic id, comic id and a successive count. Per-topic counters use
 * the topic id as the key and the cache uses fixed key names; all writes go through apply, which
 * saves asynchronously.
 */
package com.cyvetec.comic.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvetec.comic.KKMHApp;

public final class TopicTipsPrefManager {
    public static final String PREF_NAME_TOPIC_TIP_SHOW_TIMES = "pref_name_topic_tip_show_times";
    private static final String CACHE_LAST_TOPIC_ID = "cache_last_topic_id";
    private static final String CACHE_LAST_COMIC_ID = "cache_last_comic_id";
    private static final String CACHE_SUCCESSIVE_COUNT = "cache_successive_count";

    private static SharedPreferences getPrefs() {
        return KKMHApp.getInstance().getSharedPreferences(PREF_NAME_TOPIC_TIP_SHOW_TIMES, Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 for a topic that was never counted.
     */
    public static int getShowTimes(long topicId) {
        return getPrefs().getInt(String.valueOf(topicId), 0);
    }

    // the counter stops at 2
    public static void incrementShowTimes(long topicId) {
        SharedPreferences prefs = getPrefs();
        String key = String.valueOf(topicId);
        int showTimes = prefs.getInt(key, 0);
        // Repeated calls move the count 0, 1, 2 and then leave it at 2.
        if (showTimes < 2) {
            prefs.edit().putInt(key, showTimes + 1).apply();
        }
    }

    public static void saveCache(long topicId, long comicId, int successiveCount) {
        // All three values are written in one edit, so they are stored together.
        getPrefs().edit()
                .putLong(CACHE_LAST_TOPIC_ID, topicId)
                .putLong(CACHE_LAST_COMIC_ID, comicId)
                .putInt(CACHE_SUCCESSIVE_COUNT, successiveCount)
                .apply();
    }

    public static void clearCache() {
        // Only the cache keys are removed; per-topic counters stay.
        getPrefs().edit()
                .remove(CACHE_LAST_TOPIC_ID)
                .remove(CACHE_LAST_COMIC_ID)
                .remove(CACHE_SUCCESSIVE_COUNT)
                .apply();
    }

    /**
     * Each getter returns 0 when nothing is cached, such as after clearCache.
     */
    public static long getLastTopicId() {
        return getPrefs().getLong(CACHE_LAST_TOPIC_ID, 0);
    }

    public static long getLastComicId() {
        return getPrefs().getLong(CACHE_LAST_COMIC_ID, 0);
    }

    public static int getSuccessiveCount() {
        return getPrefs().getInt(CACHE_SUCCESSIVE_COUNT, 0);
    }
}
