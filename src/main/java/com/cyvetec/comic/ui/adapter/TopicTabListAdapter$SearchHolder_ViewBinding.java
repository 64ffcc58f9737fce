/*
 * Binds a search row to the same five ids as the popular-topic row: one outer layout, left, center
 * and right topic slots, and the section title and "more" text. The parent binding runs first in
 * both the constructor and unbind, and unbind then nulls the six fields it set here.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicTabListAdapter$SearchHolder_ViewBinding<T extends TopicTabListAdapter.SearchHolder> extends TopicTabListAdapter$ItemLineHolder_ViewBinding<T> {

    public TopicTabListAdapter$SearchHolder_ViewBinding(T t, View view) {
        super(t, view);
        // A missing id or wrong view type stops construction with an error that quotes the field
        // name.
        t.mPopularTopicLayout = Utils.findRequiredViewAsType(view, R.id.popular_topic_layout, "field 'mPopularTopicLayout'", RelativeLayout.class);
        t.mLeftTopicLayout = Utils.findRequiredViewAsType(view, R.id.left_topic_layout, "field 'mLeftTopicLayout'", RelativeLayout.class);
        t.mCenterTopicLayout = Utils.findRequiredViewAsType(view, R.id.center_topic_layout, "field 'mCenterTopicLayout'", RelativeLayout.class);
        t.mRightTopicLayout = Utils.findRequiredViewAsType(view, R.id.right_topic_layout, "field 'mRightTopicLayout'", RelativeLayout.class);
        t.mSectionTitle = Utils.findRequiredViewAsType(view, R.id.section_title, "field 'mSectionTitle'", TextView.class);
        t.mSectionMore = Utils.findRequiredViewAsType(view, R.id.section_more, "field 'mSectionMore'", TextView.class);
    }

    @Override
    public void unbind() {
        // Read before the parent unbind so the fields can be cleared after it runs.
        TopicTabListAdapter.SearchHolder searchHolder = (TopicTabListAdapter.SearchHolder) this.target;
        super.unbind();
        searchHolder.mPopularTopicLayout = null;
        searchHolder.mLeftTopicLayout = null;
        searchHolder.mCenterTopicLayout = null;
        searchHolder.mRightTopicLayout = null;
        searchHolder.mSectionTitle = null;
        searchHolder.mSectionMore = null;
    }
}
