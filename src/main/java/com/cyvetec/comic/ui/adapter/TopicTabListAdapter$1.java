/*
 * Picasso load callback for an image-row holder; once the banner image has loaded, it sends a
 * ReadAdsOnStart tracking event to the adapter's listener if one is set, and it ignores load
 * errors.
 */
package com.cyvetec.comic.ui.adapter;

import com.cyvetec.comic.business.tracker.FindPageTracker;
import com.cyvetec.comic.rest.model.Banner;
import com.cyvetec.library.tracker.EventType;
import com.squareup.picasso.Callback;

class TopicTabListAdapter$1 implements Callback {
    final TopicTabListAdapter adapter;
    final Banner banner;
    final TopicTabListAdapter.ImageViewHolder holder;

    TopicTabListAdapter$1(TopicTabListAdapter adapter, Banner banner, TopicTabListAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.banner = banner;
        this.holder = holder;
    }

    @Override
    public void onError() {
    }

    // Reports the banner exposure once its image has loaded
    @Override
    public void onSuccess() {
        // With no listener set, the load result is dropped rather than kept for later.
        if (adapter.trackListener == null) {
            return;
        }
        // The third argument is always 0 here, while the callbacks for the other holders pass a
        // page index.
        adapter.trackListener.onTrack(EventType.ReadAdsOnStart, new FindPageTracker.FindPageTrack(this.banner, this.holder.position, 0, this.holder.itemType));
    }
}
