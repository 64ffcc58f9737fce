/*
 * Binds a row of three topics stacked vertically (top, center, bottom) plus the section title and
 * "more" text. The parent binding is built first; unbind calls the parent and then nulls the five
 * fields set here.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicTabListAdapter$ThreeTopicVerticalListViewHolder_ViewBinding<T extends TopicTabListAdapter.ThreeTopicVerticalListViewHolder> extends TopicTabListAdapter$ItemLineHolder_ViewBinding<T> {

    public TopicTabListAdapter$ThreeTopicVerticalListViewHolder_ViewBinding(T t, View view) {
        super(t, view);
        // All three slot ids carry the vertical_ prefix; a layout without them fails here with an
        // error naming the field.
        t.topTopicLayout = Utils.findRequiredViewAsType(view, R.id.vertical_top_topic_layout, "field 'topTopicLayout'", RelativeLayout.class);
        t.centerTopicLayout = Utils.findRequiredViewAsType(view, R.id.vertical_center_topic_layout, "field 'centerTopicLayout'", RelativeLayout.class);
        t.bottomTopicLayout = Utils.findRequiredViewAsType(view, R.id.vertical_bottom_topic_layout, "field 'bottomTopicLayout'", RelativeLayout.class);
        t.mSectionTitle = Utils.findRequiredViewAsType(view, R.id.section_title, "field 'mSectionTitle'", TextView.class);
        t.mSectionMore = Utils.findRequiredViewAsType(view, R.id.section_more, "field 'mSectionMore'", TextView.class);
    }

    @Override
    public void unbind() {
        // Read before the parent unbind so the five fields below can still be cleared.
        TopicTabListAdapter.ThreeTopicVerticalListViewHolder threeTopicVerticalListViewHolder = (TopicTabListAdapter.ThreeTopicVerticalListViewHolder) this.target;
        super.unbind();
        threeTopicVerticalListViewHolder.topTopicLayout = null;
        threeTopicVerticalListViewHolder.centerTopicLayout = null;
        threeTopicVerticalListViewHolder.bottomTopicLayout = null;
        threeTopicVerticalListViewHolder.mSectionTitle = null;
        threeTopicVerticalListViewHolder.mSectionMore = null;
    }
}
