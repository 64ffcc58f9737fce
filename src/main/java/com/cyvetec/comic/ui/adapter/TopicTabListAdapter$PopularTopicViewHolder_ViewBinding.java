/*
 * Finds the views of a popular-topic row inside the inflated item view and stores them in the
 * holder's fields, then clears those fields again on unbind. The constructor runs the parent
 * binding first, then fills the section title, the "more" link and the left, center and right
 * topic slots. Unbind also calls the parent first and then nulls each field.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicTabListAdapter$PopularTopicViewHolder_ViewBinding<T extends TopicTabListAdapter.PopularTopicViewHolder> extends TopicTabListAdapter$ItemLineHolder_ViewBinding<T> {

    public TopicTabListAdapter$PopularTopicViewHolder_ViewBinding(T t, View view) {
        super(t, view);
        // Each lookup fails with an error naming the quoted field if the id is missing or the view
        // has another type, so the row layout must hold all six ids.
        t.mPopularTopicLayout = Utils.findRequiredViewAsType(view, R.id.popular_topic_layout, "field 'mPopularTopicLayout'", RelativeLayout.class);
        t.mLeftTopicLayout = Utils.findRequiredViewAsType(view, R.id.left_topic_layout, "field 'mLeftTopicLayout'", RelativeLayout.class);
        t.mCenterTopicLayout = Utils.findRequiredViewAsType(view, R.id.center_topic_layout, "field 'mCenterTopicLayout'", RelativeLayout.class);
        t.mRightTopicLayout = Utils.findRequiredViewAsType(view, R.id.right_topic_layout, "field 'mRightTopicLayout'", RelativeLayout.class);
        t.mSectionTitle = Utils.findRequiredViewAsType(view, R.id.section_title, "field 'mSectionTitle'", TextView.class);
        t.mSectionMore = Utils.findRequiredViewAsType(view, R.id.section_more, "field 'mSectionMore'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind(), so the nulling below does not
        // depend on what the parent leaves in target.
        TopicTabListAdapter.PopularTopicViewHolder popularTopicViewHolder = (TopicTabListAdapter.PopularTopicViewHolder) this.target;
        super.unbind();
        popularTopicViewHolder.mPopularTopicLayout = null;
        popularTopicViewHolder.mLeftTopicLayout = null;
        popularTopicViewHolder.mCenterTopicLayout = null;
        popularTopicViewHolder.mRightTopicLayout = null;
        popularTopicViewHolder.mSectionTitle = null;
        popularTopicViewHolder.mSectionMore = null;
    }
}
