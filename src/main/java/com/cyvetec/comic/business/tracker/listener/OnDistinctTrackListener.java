package com.cyvetec.comic.business.tracker.listener;

import java.util.HashSet;
import java.util.Set;

/**
 * A track listener that remembers the keys it has already reported, so one item is reported once
 * per page, and that knows whether the page shows fresh (network) data: markDone after a network
 * load, markReady when only cached data is shown.
 */
public abstract class OnDistinctTrackListener implements OnTrackListener {

    private final Set<String> urls = new HashSet<>();

    private boolean done = false;

    public boolean isNewUrl(String url) {
        return !urls.contains(url);
    }

    public void addUrl(String url) {
        urls.add(url);
    }

    public void clearUrls() {
        urls.clear();
    }

    public boolean isDone() {
        return done;
    }

    public void markDone() {
        done = true;
    }

    public void markReady() {
        done = false;
    }
}
