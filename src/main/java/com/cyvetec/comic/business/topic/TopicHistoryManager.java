/*
 * Keeps a static map from topic id to the last comic id recorded for it; putTopicHistory creates
 * the map on first use and stores pairs, and containsTopicHistory checks one exact pair, so any
 * check before the first put returns false.
 */
package com.cyvetec.comic.business.topic;

import android.support.v4.util.ArrayMap;

/**
 * Remembers the last comic opened in each topic.
 */
public final class TopicHistoryManager {
    //Map<topicId, comicId>
    private static ArrayMap<Long, Long> historyMap;

    public static void putTopicHistory(long topicId, long comicId) {
        if (historyMap == null) {
            historyMap = new ArrayMap<>();
        }
        // A non-positive id on either side is ignored, so put(5, 0) leaves any earlier entry for
        // topic 5 as it was.
        if (topicId > 0 && comicId > 0) {
            historyMap.put(topicId, comicId);
        }
    }

    public static boolean containsTopicHistory(long topicId, long comicId) {
        if (historyMap != null) {
            Long id = historyMap.get(topicId);
            return (id != null && id == comicId);
        }
        return false;
    }
}
