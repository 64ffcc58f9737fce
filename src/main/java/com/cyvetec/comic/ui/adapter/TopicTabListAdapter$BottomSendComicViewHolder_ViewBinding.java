/*
 * Binds the two RelativeLayout fields of a bottom send-comic holder to views found by id in the
 * source view, and clears them again on unbind.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class TopicTabListAdapter$BottomSendComicViewHolder_ViewBinding<T extends TopicTabListAdapter.BottomSendComicViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws an exception that quotes the field description if the id is missing or
     * the view has another type, so the layout must contain both ids.
     */
    public TopicTabListAdapter$BottomSendComicViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.sendComic = Utils.findRequiredViewAsType(source, R.id.submit_layout, "field 'sendComic'", RelativeLayout.class);
        target.allTopics = Utils.findRequiredViewAsType(source, R.id.all_topic_layout, "field 'allTopics'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of doing nothing, because the first call leaves target
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.sendComic = null;
        target.allTopics = null;
        this.target = null;
    }
}
