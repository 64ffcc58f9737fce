/*
 * Picasso callback for an event banner image. After a successful load, it reports a ReadAdsOnStart
 * event with the banner, the holder's position, the banner's index and the holder's item type; it
 * ignores load errors.
 */
package com.cyvetec.comic.ui.adapter;

import com.cyvetec.comic.business.tracker.FindPageTracker;
import com.cyvetec.comic.rest.model.Banner;
import com.cyvetec.library.tracker.EventType;
import com.squareup.picasso.Callback;

class TopicTabListAdapter$OfficaicalEventViewHolder$1 implements Callback {
    final TopicTabListAdapter.OfficaicalEventViewHolder holder;
    final Banner banner;
    final int position;

    TopicTabListAdapter$OfficaicalEventViewHolder$1(TopicTabListAdapter.OfficaicalEventViewHolder holder, Banner banner, int position) {
        this.holder = holder;
        this.banner = banner;
        this.position = position;
    }

    @Override
    public void onError() {
    }

    // Reports the event banner exposure once its image has loaded
    @Override
    public void onSuccess() {
        // With no listener set, nothing is tracked for this load.
        if (holder.this$0$.trackListener == null) {
            return;
        }
        // Unlike the image-row callback, the third argument is the index passed in at
        // construction.
        holder.this$0$.trackListener.onTrack(EventType.ReadAdsOnStart, new FindPageTracker.FindPageTrack(this.banner, this.holder.position, this.position, this.holder.itemType));
    }
}
