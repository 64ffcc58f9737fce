/*
 * Binds a four-topic section holder: after the base binds the item line, the four corner topic
 * layouts and the section title and more labels are looked up by id, and unbind clears them all.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicTabListAdapter$FourRecommendTopicViewHolder_ViewBinding<T extends TopicTabListAdapter.FourRecommendTopicViewHolder> extends TopicTabListAdapter$ItemLineHolder_ViewBinding<T> {
    public TopicTabListAdapter$FourRecommendTopicViewHolder_ViewBinding(T target, View source) {
        // Must run first, so that target is stored and itemLine is bound.
        super(target, source);
        target.topLeftTopicLayout = Utils.findRequiredViewAsType(source, R.id.top_left_topic_layout, "field 'topLeftTopicLayout'", RelativeLayout.class);
        target.topRightTopicLayout = Utils.findRequiredViewAsType(source, R.id.top_right_topic_layout, "field 'topRightTopicLayout'", RelativeLayout.class);
        target.bottomLeftTopicLayout = Utils.findRequiredViewAsType(source, R.id.bottom_left_topic_layout, "field 'bottomLeftTopicLayout'", RelativeLayout.class);
        target.bottomRightTopicLayout = Utils.findRequiredViewAsType(source, R.id.bottom_right_topic_layout, "field 'bottomRightTopicLayout'", RelativeLayout.class);
        // section_title and section_more are shared ids that the other section bindings in this
        // adapter also use; each lookup searches only within source.
        target.mSectionTitle = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'mSectionTitle'", TextView.class);
        target.mSectionMore = Utils.findRequiredViewAsType(source, R.id.section_more, "field 'mSectionMore'", TextView.class);
    }

    @Override
    public void unbind() {
        // Kept in a local before super.unbind(), which nulls the stored target and throws if
        // unbind already ran.
        T target = this.target;
        super.unbind();
        target.topLeftTopicLayout = null;
        target.topRightTopicLayout = null;
        target.bottomLeftTopicLayout = null;
        target.bottomRightTopicLayout = null;
        target.mSectionTitle = null;
        target.mSectionMore = null;
    }
}
