/*
 * Binds a recommended-topic row: the outer layout, a top and a bottom topic slot, and the section
 * header's title and "more" views. Binding and unbinding both go through the parent binding first,
 * so fields the parent handles are set before these and cleared before these.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicTabListAdapter$RecommendTopicViewHolder_ViewBinding<T extends TopicTabListAdapter.RecommendTopicViewHolder> extends TopicTabListAdapter$ItemLineHolder_ViewBinding<T> {

    public TopicTabListAdapter$RecommendTopicViewHolder_ViewBinding(T t, View view) {
        super(t, view);
        t.mRecommendTopicLayout = Utils.findRequiredViewAsType(view, R.id.recommend_topic_layout, "field 'mRecommendTopicLayout'", RelativeLayout.class);
        // Both slot fields are looked up by ids with "new" in them (top_new_topic_layout,
        // bottom_new_topic_layout), so the layout must use those ids even though the fields say
        // "Recommend".
        t.mTopRecommendTopicLayout = Utils.findRequiredViewAsType(view, R.id.top_new_topic_layout, "field 'mTopRecommendTopicLayout'", RelativeLayout.class);
        t.mBottomRecommendTopicLayout = Utils.findRequiredViewAsType(view, R.id.bottom_new_topic_layout, "field 'mBottomRecommendTopicLayout'", RelativeLayout.class);
        t.mSectionTitle = Utils.findRequiredViewAsType(view, R.id.section_title, "field 'mSectionTitle'", TextView.class);
        t.mSectionMore = Utils.findRequiredViewAsType(view, R.id.section_more, "field 'mSectionMore'", TextView.class);
    }

    @Override
    public void unbind() {
        // Captured before super.unbind() so this holder's fields can still be reached afterwards.
        TopicTabListAdapter.RecommendTopicViewHolder recommendTopicViewHolder = (TopicTabListAdapter.RecommendTopicViewHolder) this.target;
        super.unbind();
        recommendTopicViewHolder.mRecommendTopicLayout = null;
        recommendTopicViewHolder.mTopRecommendTopicLayout = null;
        recommendTopicViewHolder.mBottomRecommendTopicLayout = null;
        recommendTopicViewHolder.mSectionTitle = null;
        recommendTopicViewHolder.mSectionMore = null;
    }
}
