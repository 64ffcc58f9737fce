package com.cyvetec.comic.business.tracker.listener;

import com.cyvetec.library.tracker.EventType;

/**
 * Lets an adapter hand a tracking event (exposure or click of an item) to its page, which decides
 * what to report.
 */
public interface OnTrackListener {

    void onTrack(EventType eventType, Object... data);
}
