/*
 * Binds the vertical variant of the four-topic section. It fills the same six holder fields as the
 * other four-topic binding, but the corner layouts come from the top_vertical_ and
 * bottom_vertical_ ids, so the holder's layout must contain those ids.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicTabListAdapter$FourVerticalRecommendTopicViewHolder_ViewBinding<T extends TopicTabListAdapter.FourVerticalRecommendTopicViewHolder> extends TopicTabListAdapter$ItemLineHolder_ViewBinding<T> {
    public TopicTabListAdapter$FourVerticalRecommendTopicViewHolder_ViewBinding(T target, View source) {
        // The base binding stores target and binds itemLine.
        super(target, source);
        target.topLeftTopicLayout = Utils.findRequiredViewAsType(source, R.id.top_vertical_left_topic_layout, "field 'topLeftTopicLayout'", RelativeLayout.class);
        target.topRightTopicLayout = Utils.findRequiredViewAsType(source, R.id.top_vertical_right_topic_layout, "field 'topRightTopicLayout'", RelativeLayout.class);
        target.bottomLeftTopicLayout = Utils.findRequiredViewAsType(source, R.id.bottom_vertical_left_topic_layout, "field 'bottomLeftTopicLayout'", RelativeLayout.class);
        target.bottomRightTopicLayout = Utils.findRequiredViewAsType(source, R.id.bottom_vertical_right_topic_layout, "field 'bottomRightTopicLayout'", RelativeLayout.class);
        // Title and more use the shared section ids, not vertical-specific ones.
        target.mSectionTitle = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'mSectionTitle'", TextView.class);
        target.mSectionMore = Utils.findRequiredViewAsType(source, R.id.section_more, "field 'mSectionMore'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The local copy survives super.unbind() nulling this.target. If the bindings were already
        // cleared, the base throws IllegalStateException and the assignments below are skipped.
        super.unbind();
        target.topLeftTopicLayout = null;
        target.topRightTopicLayout = null;
        target.bottomLeftTopicLayout = null;
        target.bottomRightTopicLayout = null;
        target.mSectionTitle = null;
        target.mSectionMore = null;
    }
}
