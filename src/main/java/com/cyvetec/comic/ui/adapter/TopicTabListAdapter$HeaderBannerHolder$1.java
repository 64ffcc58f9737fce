package com.cyvetec.comic.ui.adapter;

import com.cyvetec.comic.business.tracker.FindPageTracker;
import com.cyvetec.comic.rest.model.Banner;
import com.cyvetec.library.tracker.EventType;
import com.squareup.picasso.Callback;

/**
 * Picasso callback for one page of the header carousel, carrying the banner and its page index for
 * the exposure report.
 */
class TopicTabListAdapter$HeaderBannerHolder$1 implements Callback {
    final TopicTabListAdapter.HeaderBannerHolder holder;
    final Banner banner;
    final int position;

    TopicTabListAdapter$HeaderBannerHolder$1(TopicTabListAdapter.HeaderBannerHolder holder, Banner banner, int position) {
        this.holder = holder;
        this.banner = banner;
        this.position = position;
    }

    @Override
    public void onError() {
    }

    // Reports the banner exposure once its image has loaded
    @Override
    public void onSuccess() {
        // Without a listener on the outer adapter the load finishes with no report.
        if (holder.this$0.trackListener == null) {
            return;
        }
        // The argument order here is banner, holder position, page index, itemType, as in the
        // other callbacks in this adapter.
        holder.this$0.trackListener.onTrack(EventType.ReadAdsOnStart, new FindPageTracker.FindPageTrack(this.banner, this.holder.position, this.position, this.holder.itemType));
    }
}
