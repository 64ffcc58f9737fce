/*
 * Binds the one-banner holder to the new-topic layout ids, reading the top view as a
 * BannerImageView, and clears both fields on unbind.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.BannerImageView;

public class TopicTabListAdapter$OneBannerViewHolder_ViewBinding<T extends TopicTabListAdapter.OneBannerViewHolder> extends TopicTabListAdapter$ItemLineHolder_ViewBinding<T> {
    public TopicTabListAdapter$OneBannerViewHolder_ViewBinding(T target, View source) {
        super(target, source);
        // Reuses the new_topic ids, so this holder's layout must provide them, with a
        // BannerImageView at new_topic_top.
        target.mNewTopicLayout = Utils.findRequiredViewAsType(source, R.id.new_topic_layout, "field 'mNewTopicLayout'", RelativeLayout.class);
        target.mNewTopTopic = Utils.findRequiredViewAsType(source, R.id.new_topic_top, "field 'mNewTopTopic'", BannerImageView.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind() nulls the stored target.
        T target = this.target;
        super.unbind();
        target.mNewTopicLayout = null;
        target.mNewTopTopic = null;
    }
}
