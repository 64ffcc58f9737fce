/*
 * Binds a three-topic vertical row to the same vertical_ ids and section header ids as the
 * three-topic list row. The order is the parent binding first, then these five lookups; unbind
 * runs the parent first and then clears them.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicTabListAdapter$ThreeVerticalTopicsViewHolder_ViewBinding<T extends TopicTabListAdapter.ThreeVerticalTopicsViewHolder> extends TopicTabListAdapter$ItemLineHolder_ViewBinding<T> {

    public TopicTabListAdapter$ThreeVerticalTopicsViewHolder_ViewBinding(T t, View view) {
        super(t, view);
        // Uses the top, center and bottom vertical ids; the view for each must be a
        // RelativeLayout.
        t.topTopicLayout = Utils.findRequiredViewAsType(view, R.id.vertical_top_topic_layout, "field 'topTopicLayout'", RelativeLayout.class);
        t.centerTopicLayout = Utils.findRequiredViewAsType(view, R.id.vertical_center_topic_layout, "field 'centerTopicLayout'", RelativeLayout.class);
        t.bottomTopicLayout = Utils.findRequiredViewAsType(view, R.id.vertical_bottom_topic_layout, "field 'bottomTopicLayout'", RelativeLayout.class);
        t.mSectionTitle = Utils.findRequiredViewAsType(view, R.id.section_title, "field 'mSectionTitle'", TextView.class);
        t.mSectionMore = Utils.findRequiredViewAsType(view, R.id.section_more, "field 'mSectionMore'", TextView.class);
    }

    @Override
    public void unbind() {
        // Captured before super.unbind() so the fields are cleared through this holder's own type.
        TopicTabListAdapter.ThreeVerticalTopicsViewHolder threeVerticalTopicsViewHolder = (TopicTabListAdapter.ThreeVerticalTopicsViewHolder) this.target;
        super.unbind();
        threeVerticalTopicsViewHolder.topTopicLayout = null;
        threeVerticalTopicsViewHolder.centerTopicLayout = null;
        threeVerticalTopicsViewHolder.bottomTopicLayout = null;
        threeVerticalTopicsViewHolder.mSectionTitle = null;
        threeVerticalTopicsViewHolder.mSectionMore = null;
    }
}
