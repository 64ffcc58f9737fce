/*
 * Picasso callback for the one-banner row. After the image loads, it reports a ReadAdsOnStart
 * event built from an IActionType rather than a Banner, together with the holder position, the
 * index and the item type.
 */
package com.cyvetec.comic.ui.adapter;

import com.cyvetec.comic.business.tracker.FindPageTracker;
import com.cyvetec.comic.listener.IActionType;
import com.cyvetec.library.tracker.EventType;
import com.squareup.picasso.Callback;

class TopicTabListAdapter$OneBannerViewHolder$1 implements Callback {
    final TopicTabListAdapter.OneBannerViewHolder holder;
    final IActionType actionType;
    final int position;

    TopicTabListAdapter$OneBannerViewHolder$1(TopicTabListAdapter.OneBannerViewHolder holder, IActionType actionType, int position) {
        this.holder = holder;
        this.actionType = actionType;
        this.position = position;
    }

    @Override
    public void onError() {
    }

    // Reports the banner exposure once its image has loaded
    @Override
    public void onSuccess() {
        // Skips tracking when the adapter has no listener.
        if (holder.this$0$.trackListener == null) {
            return;
        }
        // The tracked object is whatever IActionType was passed in, so any implementer of it can
        // be reported.
        holder.this$0$.trackListener.onTrack(EventType.ReadAdsOnStart, new FindPageTracker.FindPageTrack(this.actionType, this.holder.position, this.position, this.holder.itemType));
    }
}
