/*
 * Binds a weekly-ranking row: a paging recycler view, the section title, the "more" text and a
 * separate week layout. Parent binding runs before these lookups and before the nulling in unbind.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.view.PageRecyclerView;

public class TopicTabListAdapter$TopicRankByWeekHolder_ViewBinding<T extends TopicTabListAdapter.TopicRankByWeekHolder> extends TopicTabListAdapter$ItemLineHolder_ViewBinding<T> {

    public TopicTabListAdapter$TopicRankByWeekHolder_ViewBinding(T t, View view) {
        super(t, view);
        // Same recyclerView id as the plain topic-list row, but here the view must be a
        // PageRecyclerView, so this row needs that subtype in its layout.
        t.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", PageRecyclerView.class);
        t.mSectionMore = Utils.findRequiredViewAsType(view, R.id.section_more, "field 'mSectionMore'", TextView.class);
        // The id week_rank_section_more is bound to a RelativeLayout field named mWeekLayout, not
        // to a TextView like mSectionMore.
        t.mWeekLayout = Utils.findRequiredViewAsType(view, R.id.week_rank_section_more, "field 'mWeekLayout'", RelativeLayout.class);
        t.mSectionTitle = Utils.findRequiredViewAsType(view, R.id.section_title, "field 'mSectionTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        TopicTabListAdapter.TopicRankByWeekHolder topicRankByWeekHolder = (TopicTabListAdapter.TopicRankByWeekHolder) this.target;
        super.unbind();
        topicRankByWeekHolder.recyclerView = null;
        topicRankByWeekHolder.mSectionMore = null;
        topicRankByWeekHolder.mWeekLayout = null;
        topicRankByWeekHolder.mSectionTitle = null;
    }
}
