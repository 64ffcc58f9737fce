/*
 * Binds a new-topic section holder: after the base item line, it binds a container layout, top and
 * bottom ImageViews, and the section title and more labels, all nulled again on unbind.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicTabListAdapter$NewTopicViewHolder_ViewBinding<T extends TopicTabListAdapter.NewTopicViewHolder> extends TopicTabListAdapter$ItemLineHolder_ViewBinding<T> {
    public TopicTabListAdapter$NewTopicViewHolder_ViewBinding(T target, View source) {
        super(target, source);
        target.mNewTopicLayout = Utils.findRequiredViewAsType(source, R.id.new_topic_layout, "field 'mNewTopicLayout'", RelativeLayout.class);
        // Looked up as a plain ImageView here, while the one-banner binding reads the same
        // new_topic_top id as a BannerImageView; each lookup succeeds only if the view matches the
        // type it requests.
        target.mNewTopTopic = Utils.findRequiredViewAsType(source, R.id.new_topic_top, "field 'mNewTopTopic'", ImageView.class);
        target.mNewBottomTopic = Utils.findRequiredViewAsType(source, R.id.new_topic_bottom, "field 'mNewBottomTopic'", ImageView.class);
        target.mSectionTitle = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'mSectionTitle'", TextView.class);
        target.mSectionMore = Utils.findRequiredViewAsType(source, R.id.section_more, "field 'mSectionMore'", TextView.class);
    }

    @Override
    public void unbind() {
        // Held locally because super.unbind() nulls the stored target first.
        T target = this.target;
        super.unbind();
        target.mNewTopicLayout = null;
        target.mNewTopTopic = null;
        target.mNewBottomTopic = null;
        target.mSectionTitle = null;
        target.mSectionMore = null;
    }
}
